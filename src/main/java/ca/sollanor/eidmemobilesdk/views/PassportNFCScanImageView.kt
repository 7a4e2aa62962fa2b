/*
 * Shows a looping animation that moves the R0 layout so that the a3 image inside it lands on a
 * target point over the f3 image. updateLayout sizes R0 as a phone and places it, using a bundled
 * JSON table of phone models or, on API 34+, the antenna info that NfcAdapter reports. start2
 * begins a chain of main-looper posts and view animations: resetScanView, postDelayedRestart,
 * showAndAnimate, doAnimation, the flip steps, and back to scheduleScan when the R0 animator ends.
 * Each view is looked up by id on root at each use.
 */
package ca.sollanor.eidmemobilesdk.views

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Point
import android.nfc.NfcAdapter
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatImageView

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.Utils

import java.io.IOException
import java.io.InputStream

import org.json.JSONArray
import org.json.JSONObject

class PassportNFCScanImageView(context: Context, attributeSet: AttributeSet? = null) : FrameLayout(context, attributeSet) {
    /**
     * Receives page once per cycle, one second after the R0 slide-in animator ends.
     */
    interface PassportNFCScanImageViewListener {
        fun onPageChanged(page: Int)
    }
    /**
     * Inflated layout attached to this view. animateFlipIn and finishFlipIn reach it as root.root.
     */
    private val root = LayoutInflater.from(context).inflate(R.layout.T0, this, true)
    var listener: PassportNFCScanImageViewListener? = null
    /**
     * Passed back unchanged through onPageChanged. This class never changes it.
     */
    var page = 0

    /**
     * Reads the whole asset in one read of available() bytes and decodes it as UTF-8. Returns null
     * only on IOException, while malformed JSON throws from the JSONArray constructor. The cast
     * throws if context is not an Activity.
     */
    private fun getPhoneModelsJSON(): JSONArray? {
        var modelsJSONString: String? = null
        modelsJSONString = try {
            val inputStream: InputStream = (context as Activity).assets.open("merged_nfc_locations.json")
            val size: Int = inputStream.available()
            val buffer = ByteArray(size)
            inputStream.read(buffer)
            inputStream.close()
            charset("utf-8").let { String(buffer, it) }
        } catch (ex: IOException) {
            ex.printStackTrace()
            return null
        }
        val modelsJSON = JSONArray(modelsJSONString!!)
        return modelsJSON
    }

    /**
     * An entry named exactly Build.MODEL is returned at once. Failing that, the last entry whose
     * name equals the model minus its first character is used. With neither match, or no asset, a
     * centred 73.7 by 161.9 fallback is used. Example: for model "XA1", an entry "A1" is taken
     * only if no entry is named "XA1".
     */
    private fun getPhoneNFCPlacementData(): JSONObject {
        val model = android.os.Build.MODEL
        var selectedModelJSON: JSONObject? = null
        val modelsJSON = getPhoneModelsJSON() ?: JSONArray()
        for (i in 0 until modelsJSON.length()) {
            val jsonObject = modelsJSON.getJSONObject(i)
            val modelName = jsonObject.getString("name")
            if(modelName == model) {
                return jsonObject
            } else if(modelName == model.drop(1)) {
                selectedModelJSON = jsonObject
            }
        }
        return selectedModelJSON ?: JSONObject("{   " +
                "phoneHeight: 161.9,    " +
                "phoneWidth: 73.7," +
                "   NFCCentroid: {" +
                "       x: 0.5," +
                "       y: 0.5" +
                "   }" +
                "}")
    }
    /**
     * Chooses offsets, visibilities, rotation directions and drawables in both layout and
     * animation. onAttachedToWindow also reads it for the content description.
     */
    var passportAnimType: PassportAnimType = PassportAnimType.OPEN_INSIDE
    /**
     * Makes start2 schedule the cycle at most once per instance.
     */
    private var started = false
    var passportIssuingCountry: String = "US"
        set(value) {
            field = value
            // Calls updateLayout, which does nothing until f3 has a nonzero width.
            updateLayout()
        }

    private fun updateLayout() {
        // Before the first layout, f3 has width 0, so no target can be computed. onLayout calls
        // this again once sizes exist.
        if(root.findViewById<AppCompatImageView>(R.id.f3).width==0) return
        val modelData = getPhoneNFCPlacementData()
        Log.d("PpNFCScanImageView", "using placement info ${modelData}")
        // Table sizes are scaled by 1.2 and converted with Utils.dpToPx. The x centroid is
        // mirrored: for width 88 and x 0.25, the point lands at 0.75 × 88 = 66.
        var phoneWidth = Utils.dpToPx(context, modelData.getDouble("phoneWidth").toFloat()*1.2f)
        var phoneHeight = Utils.dpToPx(context, modelData.getDouble("phoneHeight").toFloat()*1.2f)
        var nfcCoordinate = Point(((1 - modelData.getJSONObject("NFCCentroid").getDouble("x"))*phoneWidth) .toInt(), (modelData.getJSONObject("NFCCentroid").getDouble("y") * phoneHeight).toInt())
        // On API 34+, the first reported antenna replaces the table values, measured relative to
        // the device size and not mirrored. The box becomes 3.7 times the device size. Example:
        // width 70 with antenna x 35 gives relX 0.5, box width 259 and x 129. With no adapter or
        // no antennas, the table values stay.
        if (android.os.Build.VERSION.SDK_INT >= 34) {
            val antennaInfo = NfcAdapter.getDefaultAdapter(context)?.nfcAntennaInfo;
            if (antennaInfo?.availableNfcAntennas?.isNotEmpty() == true) {
                val antenna = antennaInfo?.availableNfcAntennas?.get(0)
                Log.d("PpNFCScanImageView", "Got device dimens: ${antennaInfo?.deviceHeight}, ${antennaInfo?.deviceWidth}")
                val relXPos = antenna!!.locationX.toDouble() / antennaInfo.deviceWidth;
                val relYPos = antenna!!.locationY.toDouble() / antennaInfo.deviceHeight;
                phoneWidth = (3.7 * antennaInfo.deviceWidth).toInt()
                phoneHeight = (3.7 * antennaInfo.deviceHeight).toInt()
                nfcCoordinate.x = (relXPos*phoneWidth).toInt();
                nfcCoordinate.y = (relYPos*phoneHeight).toInt();
            }
        }


        // Top-left position for a3 that centres it on the NFC point.
        val antennaCenter = Point(nfcCoordinate.x - (root.findViewById<AppCompatImageView>(R.id.a3).width / 2), nfcCoordinate.y - (root.findViewById<AppCompatImageView>(R.id.a3).height / 2))
        Log.d("PpNFCScanImageView", "Chip middle ${antennaCenter}")
        root.findViewById<RelativeLayout>(R.id.R0).layoutParams = RelativeLayout.LayoutParams(phoneWidth, phoneHeight)
        // Target x is f3's width divided by offset, right of its left edge. Example: f3 at x 100
        // with width 260 gives 300 for 1.3, or about 218 for CLOSE_BACK's 2.2.
        val offset = if(passportAnimType==PassportAnimType.CLOSE_BACK) 2.2f else 1.3f;
        var newX = root.findViewById<AppCompatImageView>(R.id.f3).x + (root.findViewById<AppCompatImageView>(R.id.f3).width / offset)
        if(passportAnimType==PassportAnimType.OPEN_FRONT) {
            // newX is the left of the phone so lets adjust it
            newX -= root.findViewById<RelativeLayout>(R.id.R0).width
        }
        // Target y is 40% of the way down f3 (height / 2.5).
        val newY = root.findViewById<AppCompatImageView>(R.id.f3).y + (root.findViewById<AppCompatImageView>(R.id.f3).height / 2.5f)
        Log.d("PpNFCScanImageView", "newX, newY (${newX}, ${newY})")
        // Offsets R0 so that a3, placed at antennaCenter inside it, has its top-left exactly at
        // (newX, newY).
        root.findViewById<RelativeLayout>(R.id.R0).x = newX - (antennaCenter.x)
        root.findViewById<RelativeLayout>(R.id.R0).y = newY - (antennaCenter.y)
        root.findViewById<AppCompatImageView>(R.id.a3).x = ((antennaCenter.x.toFloat()))
        root.findViewById<AppCompatImageView>(R.id.a3).y = ((antennaCenter.y.toFloat()))
        root.findViewById<AppCompatImageView>(R.id.f3).visibility = if(passportAnimType==PassportAnimType.CLOSE_BACK) View.GONE else View.VISIBLE
        root.findViewById<AppCompatImageView>(R.id.e3).setImageResource(R.drawable.x);
        // R0 stays hidden until finishFlipIn starts its slide-in.
        root.findViewById<RelativeLayout>(R.id.R0).visibility = GONE
        root.invalidate()
    }

    private var animating = false;
    /**
     * For OPEN_BACK not yet flipped, flipOut runs first and then re-enters with flippedPassport
     * true. Otherwise g3 slides, and d3 turns to ±90° on Y while sliding. animateFlipIn then turns
     * d3 back and starts the R0 animator. At duration 300, d3 turns over 600 ms, g3 slides over
     * 1200 ms and R0 over 1800 ms.
     */
    fun doAnimation(duration: Long = 300, flippedPassport: Boolean = false) {
        animating = true;
        val phone = root.findViewById<RelativeLayout>(R.id.d3)
        // Moves R0's translationY from 2000 to a value equal to its current y. It is built here
        // but started only in finishFlipIn.
        val element = ObjectAnimator.ofFloat(root.findViewById<RelativeLayout>(R.id.R0), "translationY", 2000f, root.findViewById<RelativeLayout>(R.id.R0).y);
        element.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {

            }
            override fun onAnimationEnd(p0: Animator) {
                // After a one-second pause, reports the page and schedules the next reset, which
                // keeps the cycle going.
                Handler(Looper.getMainLooper()).postDelayed({
                    listener?.onPageChanged(page)
                    scheduleScan(duration)
                }, 1000);
            }
            override fun onAnimationCancel(p0: Animator) {

            }

            override fun onAnimationRepeat(p0: Animator) {

            }
        })
        // Slide for d3: a third of e3's width to the right for OPEN_BACK, to the left for other
        // types, and none for CLOSE_BACK. g3 moves the opposite way.
        val finalTranslation = when (passportAnimType) {
            PassportAnimType.OPEN_BACK -> root.findViewById<AppCompatImageView>(R.id.e3).width / 3f
            PassportAnimType.CLOSE_BACK -> 0f
            else -> (-root.findViewById<AppCompatImageView>(R.id.e3).width / 3f)
        }
        val finalPassportInTranslation = -finalTranslation
        element.setDuration(duration * 6);
        if (passportAnimType == PassportAnimType.OPEN_BACK && !flippedPassport) {
            root.findViewById<AppCompatImageView>(R.id.f3).visibility = View.GONE
            flipOut(duration, {
                root.findViewById<AppCompatImageView>(R.id.f3).visibility = View.VISIBLE
                doAnimation(duration, flippedPassport = true)
            })
            return;
        } else {
            findViewById<RelativeLayout>(R.id.g3).animate().withLayer().translationX(finalPassportInTranslation).setDuration(duration * 4).start();
        }
        phone.animate().withLayer().rotationY(if (passportAnimType == PassportAnimType.OPEN_BACK) 90f else -90f).translationX(finalTranslation).setDuration(duration * 2).withEndAction({
            animateFlipIn(this, finalTranslation, duration, element)
        }).start()
    }
    fun scheduleScan(duration: Long) {
        // Waits ten times duration before resetting. With 0, the reset runs on a later main-loop
        // turn.
        Handler(Looper.getMainLooper()).postDelayed({

            resetScanView(duration)
        }, duration * 10)
    }
    /**
     * Only the first call schedules anything. A duration of 0 affects only the first reset,
     * because showAndAnimate calls doAnimation with its default 300.
     */
    fun start2(duration: Long) {
        if(started) return
        started = true
        scheduleScan(duration)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Instruction text depends on the type and on whether the country is "ca" in any letter
        // case.
        contentDescription = passportAnimType.getInstructionText(context, passportIssuingCountry.lowercase()=="ca")

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the listener so that callbacks still posted after detach report no page.
        listener = null;
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Repositions on every bounds change. This is also where the first real placement happens.
        if(changed) updateLayout()
    }

    /**
     * Recomputes placement, clears animations, hides f3 and R0, and slides d3 back to zero
     * translation. ViewPropertyAnimator starts on its own, and its end action queues the restart.
     */
    private fun resetScanView(duration: Long) {
        updateLayout()
        root.findViewById<RelativeLayout>(R.id.d3).clearAnimation()
        root.findViewById<AppCompatImageView>(R.id.f3).clearAnimation()
        root.findViewById<RelativeLayout>(R.id.R0).clearAnimation()
        root.findViewById<AppCompatImageView>(R.id.f3).visibility = View.GONE
        root.findViewById<RelativeLayout>(R.id.R0).visibility = View.GONE
        root.findViewById<RelativeLayout>(R.id.d3).animate().translationX(0f).translationY(0f).withEndAction {
            postDelayedRestart(duration)
        }
    }

    private fun postDelayedRestart(duration: Long) {
        Handler(Looper.getMainLooper()).postDelayed({
            showAndAnimate()
        }, duration * 3)
    }

    /**
     * Shows f3 except for CLOSE_BACK, as updateLayout does, then runs a pass with the default
     * duration of 300.
     */
    private fun showAndAnimate() {
        root.findViewById<AppCompatImageView>(R.id.f3).visibility = if(passportAnimType==PassportAnimType.CLOSE_BACK) GONE else VISIBLE
        doAnimation()
    }

    /**
     * The root parameter is this view and shadows the property. d3 is snapped to the angle
     * opposite the one doAnimation left it at, then turned back to 0° while sliding on to twice
     * finalTranslation.
     */
    private fun animateFlipIn(root: PassportNFCScanImageView, finalTranslation: Float, duration: Long, element: ObjectAnimator) {
        val phone = root.root.findViewById<RelativeLayout>(R.id.d3)
        val ppFrontId = R.drawable.z
        val ppBackId = if(root.passportAnimType==PassportAnimType.OPEN_BACK) R.drawable.w else R.drawable.y;
        root.root.findViewById<AppCompatImageView>(R.id.e3).setImageResource(ppFrontId);
        root.root.findViewById<AppCompatImageView>(R.id.f3).setImageResource(ppBackId);
        root.root.findViewById<AppCompatImageView>(R.id.f3).visibility = if(root.passportAnimType==PassportAnimType.CLOSE_BACK) View.GONE else View.VISIBLE;

        phone.rotationY = if (root.passportAnimType == PassportAnimType.OPEN_BACK) -90f else 90f;
        phone.animate().withLayer().rotationY(0f).translationX(finalTranslation * 2).setDuration(duration * 2).withEndAction {
            finishFlipIn(element, root)
        }.start()
    }

    /**
     * Shows R0 as its animator starts, so it appears at translationY 2000 first.
     */
    private fun finishFlipIn(element: ObjectAnimator, root: PassportNFCScanImageView) {
        element.start();
        root.root.findViewById<RelativeLayout>(R.id.R0).visibility = View.VISIBLE;
    }

    /**
     * Turns d3 to −90°. completeFlipOut then swaps e3's image, turns d3 from 90° back to 0° and
     * runs callback.
     */
    private fun flipOut(duration: Long, callback: () -> Unit) {
        val phone = root.findViewById<RelativeLayout>(R.id.d3)
        phone.animate().withLayer().rotationY(-90f).setDuration(duration * 2).withEndAction {
            completeFlipOut(phone, duration, callback)
        }.start()
    }

    private fun completeFlipOut(
        phone: RelativeLayout,
        duration: Long,
        callback: () -> Unit
    ) {
        root.findViewById<AppCompatImageView>(R.id.e3).setImageResource(R.drawable.v);
        phone.rotationY = 90f;
        phone.animate().withLayer().rotationY(0f).setDuration(duration * 2).withEndAction {
            callback()
        }.start()
    }

}

/*
 * Shows a front-camera preview and guides the user through pose instructions while a
 * NativeLivenessHandler analyses the frames. When attached, it inflates its layout and installs a
 * frame reader that passes frames to the handler in main-thread coroutines while the handler is
 * not stopped. The handler calls back here: onInstructionChanged swaps text, icons and chevron
 * with two row animations 1500 ms apart, and onSuccess and onFailure pass the handler's state JSON
 * on to the outside listener as the log. Views are looked up by id, and they only exist once
 * onAttachedToWindow has inflated the layout.
 */
package ca.sollanor.liveness

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Looper
import android.os.VibrationEffect
import android.os.Vibrator
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import ca.sollanor.sollanor_image_understanding.Native.ImageProcessingConstants.SOLLANOR_FACE_POSE_FORWARD
import ca.sollanor.sollanor_image_understanding.Native.ImageProcessingConstants.SOLLANOR_FACE_POSE_LEFT
import ca.sollanor.sollanor_image_understanding.Native.ImageProcessingConstants.SOLLANOR_FACE_POSE_NEUTRAL
import ca.sollanor.sollanor_image_understanding.Native.ImageProcessingConstants.SOLLANOR_FACE_POSE_RIGHT
import ca.sollanor.sollanor_image_understanding.Native.ImageProcessingConstants.SOLLANOR_FACE_POSE_UP
import ca.sollanor.bluinkcameraview.CameraView

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

open class LivenessCameraView(
    context: Context,
    attributes: AttributeSet?,
    cameraMode: LivenessCameraMode?,
) : FrameLayout(context, attributes), NativeLivenessListener {
    private val tag = "LivenessCameraView"

    /**
     * Created once in init; this view registers itself as its listener, so every instruction and
     * result callback arrives through the overrides below.
     */
    private val livenessHandler: NativeLivenessHandler
    private lateinit var rootView: ConstraintLayout

    /**
     * Within this class it is only ever set to false: on detach and when liveness finishes.
     */
    @Volatile
    var processing: Boolean = false

    private var textViews: List<TextView> = listOf()
    /**
     * Each frame overwrites this with its own coroutine, so it holds only the most recently
     * launched one.
     */
    private var job: Job? = null
    /**
     * Starts at NEUTRAL and is replaced at the end of onInstructionChanged, so while that method
     * runs it still holds the previous instruction.
     */
    private var currentInstruction: Int = SOLLANOR_FACE_POSE_NEUTRAL //stores the instruction

    /**
     * Kept between calls so an instruction with no icon of its own reuses the last chosen
     * resource.
     */
    private var currentDrawableRes: Int = R.drawable.j //second icon

    // Listens for finished result
    var listener: LivenessCameraCallbacks? = null
    /**
     * Reads and writes go straight through to the handler's savingFrames flag; this view keeps no
     * copy.
     */
    var saveFrames: Boolean
        get() = livenessHandler.savingFrames
        set(value) {
            Log.d(tag, "Save frames 22")
            livenessHandler.savingFrames = value
        }
    /**
     * Delegates to the handler's retries value.
     */
    val blinkCount: Int
        get() = livenessHandler.retries

    init {
        // Both branches build the same default handler; cameraMode only decides whether the XML
        // styled attributes are opened and read first.
        livenessHandler = if (cameraMode != null) {
            NativeLivenessHandler()
        } else {
            context.obtainStyledAttributes(
                attributes,
                ca.sollanor.liveness.R.styleable.p0
            ).apply {
                // The attribute value is read but not used.
                getInt(
                    ca.sollanor.liveness.R.styleable.q0,
                    10
                )
                // A TypedArray from obtainStyledAttributes must be recycled after use.
                recycle()
            }
            NativeLivenessHandler()
        }
        // Must run after the handler exists; from here on the handler can call
        // onInstructionChanged, onLivenessFinished, onSuccess and onFailure on this view.
        livenessHandler.setListener(this)
    }

    open fun vibrate2() {
        val v = getContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        // One 500 ms pulse at the device's default amplitude (-1 is
        // VibrationEffect.DEFAULT_AMPLITUDE).
        v.vibrate(VibrationEffect.createOneShot(500, -1))
    }

    public override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.d("LivenessCameraView", "Attached to window")
        // Inflated without attaching, then added explicitly further down; every attach inflates
        // and adds a fresh copy of the layout.
        rootView =
            LayoutInflater.from(context).inflate(R.layout.a, this, false) as ConstraintLayout
        rootView.findViewById<CameraView>(R.id.c)
            .useFront = true // Important! use front camera
        // Caps the preview at 1920 by 1080.
        rootView.findViewById<CameraView>(R.id.c).setMaxPreviewSize(1920, 1080)
        addView(rootView)

        // With a context that is not an Activity the layout stays, but no instruction text or
        // frame reader is set, so no frames reach the handler.
        val activity = context as? Activity ?: return
        val realSize = Point()
        activity.windowManager.defaultDisplay.getRealSize(realSize)

        // The instruction row starts at FORWARD even though currentInstruction is still NEUTRAL.
        findViewById<AppCompatTextView>(R.id.e)
            .setText(getInstructionText(SOLLANOR_FACE_POSE_FORWARD))//first instruction to the user

        findViewById<CameraView>(R.id.c).apply {
            returnRawImage = false
            // The frame bytes must be non-null here: the byteArray!! below throws inside the
            // coroutine if a frame arrives without them.
            frameReader = { bitmap, byteArray, width, height, uvStride ->
                Log.d(
                    "SollanorCV-ScanView",
                    "Image: ${bitmap == null}, Bytes ${byteArray == null}"
                )
                Log.d(
                    "SollanorCV-ScanView",
                    "focus state : ${findViewById<CameraView>(R.id.c).mLastAfState}"
                )
                job = GlobalScope.launch(Dispatchers.Main) {
                    // Frames arriving while the handler is stopped are dropped without being
                    // processed.
                    if (!livenessHandler.stopped) {
                        // The preview bitmap is handed over before the frame bytes are processed.
                        livenessHandler.setPreviewBitmap(
                            bitmap)
                        livenessHandler.onPreviewFrame(
                            byteArray!!,
                            width,
                            height,
                            uvStride,
                            findViewById<CameraView>(R.id.c).sensorOrientation,
                            if (findViewById<CameraView>(R.id.c).mAutoFocusSupportedForFrontCam) {
                                // The autofocus state is passed only when the front camera
                                // supports autofocus; otherwise the fixed value below is used.
                                findViewById<CameraView>(R.id.c).mLastAfState
                            } else {
                                // Fallback focus state when the front camera has no autofocus
                                4
                            }
                        )
                        // Set right after one frame is handed over, so later frames skip this
                        // block for as long as the flag stays true.
                        livenessHandler.stopped = true
                    }
                }
            }
        }
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Only clears the flag; the frame reader and any launched coroutines are left as they are.
        processing = false
    }

    /**
     * Maps the four pose constants to their strings; any other value, NEUTRAL included, gets
     * R.string.b.
     */
    private fun getInstructionText(instruction: Int): String {

        return if (instruction == SOLLANOR_FACE_POSE_FORWARD) {
            resources.getString(R.string.a)
        } else if (instruction == SOLLANOR_FACE_POSE_RIGHT) {
            resources.getString(R.string.c)
        } else if (instruction == SOLLANOR_FACE_POSE_LEFT) {
            resources.getString(R.string.d)
        } else if (instruction == SOLLANOR_FACE_POSE_UP) {
            resources.getString(R.string.e)
        } else {
            resources.getString(R.string.b)
        }
    }

    /**
     * Sets the indicator icon straight away, with no animation.
     */
    private fun setIndicatorDrawable(drawable: Drawable?) {
        findViewById<AppCompatImageView>(R.id.d).setImageDrawable(drawable)
    }

    // Used to update the Row holding iconImageView and textView
    @SuppressLint("UseCompatLoadingForColorStateLists")
    override fun onInstructionChanged(instruction: Int) {

        Log.d(
            "UpdatingInst",
            "Last: ${getInstructionText(currentInstruction)} - Next: ${
                getInstructionText(
                    instruction
                )
            }"
        )

        // Vibrates on every call, even a repeat of the same instruction, unless the previous
        // instruction was FORWARD; the first call from the initial NEUTRAL state does vibrate.
        if (currentInstruction != SOLLANOR_FACE_POSE_FORWARD) {
            vibrate2()
        }
        // Compares the shown text with the new instruction's text, so a repeated instruction
        // changes neither the views nor currentInstruction.
        if (findViewById<AppCompatTextView>(R.id.e).text !=
            getInstructionText(instruction)
        ) {
            // This block is responsible for changing the icons and setting the border color/texts

            currentDrawableRes = if (currentInstruction == SOLLANOR_FACE_POSE_FORWARD) {
                R.drawable.j
            } else if (currentInstruction == SOLLANOR_FACE_POSE_RIGHT) {
                R.drawable.n
            } else if (currentInstruction == SOLLANOR_FACE_POSE_LEFT) {
                R.drawable.p
            } else if (currentInstruction == SOLLANOR_FACE_POSE_UP) {
                R.drawable.l
            } else currentDrawableRes

            // Icon for the instruction being left: leaving RIGHT gives R.drawable.n, and leaving
            // NEUTRAL or an unmapped value keeps the previous currentDrawableRes.
            val lastDrawable = ContextCompat.getDrawable(context, currentDrawableRes)
            // Icon for the new instruction, for example R.drawable.m for RIGHT; 100 gets
            // R.drawable.j and unmapped values fall back to currentDrawableRes.
            val nextDrawable = ContextCompat.getDrawable(
                context,
                if (instruction == 100) {
                    R.drawable.j
                } else if (instruction == SOLLANOR_FACE_POSE_FORWARD) {
                    R.drawable.i
                } else if (instruction == SOLLANOR_FACE_POSE_RIGHT) {
                    R.drawable.m
                } else if (instruction == SOLLANOR_FACE_POSE_LEFT) {
                    R.drawable.o
                } else if (instruction == SOLLANOR_FACE_POSE_UP) {
                    R.drawable.k
                } else currentDrawableRes
            )

            val nextDrawableBg = ContextCompat.getDrawable(
                context,
                if (instruction == SOLLANOR_FACE_POSE_RIGHT) {
                    R.drawable.g
                } else if (instruction == SOLLANOR_FACE_POSE_LEFT) {
                    R.drawable.h
                } else if (instruction == SOLLANOR_FACE_POSE_FORWARD) {
                    R.drawable.d
                } else if (instruction == SOLLANOR_FACE_POSE_UP) {
                    R.drawable.f
                } else {
                    // This branch changes the row's background tint to R.color.a right away,
                    // before the delayed text update.
                    findViewById<LinearLayout>(R.id.b)?.backgroundTintList =
                        resources.getColorStateList(R.color.a)
                    R.drawable.e
                }
            )

            // Only RIGHT, LEFT and UP get a chevron; null here makes updateMessage hide the
            // chevron view.
            val nextDrawableChevron = if (instruction == SOLLANOR_FACE_POSE_RIGHT) {
                R.drawable.a
            } else if (instruction == SOLLANOR_FACE_POSE_LEFT) {
                R.drawable.b
            } else if (instruction == SOLLANOR_FACE_POSE_UP) {
                R.drawable.c
            } else null

            // Chosen for the same three instructions as the chevron drawable, so each shown
            // chevron has its own animation.
            val chevronAnim = if (instruction == SOLLANOR_FACE_POSE_RIGHT) {
                R.anim.c
            } else if (instruction == SOLLANOR_FACE_POSE_LEFT) {
                R.anim.d
            } else if (instruction == SOLLANOR_FACE_POSE_UP) {
                R.anim.e
            } else null

            // The previous instruction's icon shows while the row animates out; the new icon is
            // applied only in the delayed update.
            setIndicatorDrawable(lastDrawable!!)

            // Passing false for showDrawable defers the new icon to updateMessage, 1500 ms later.
            showMessage(
                getInstructionText(instruction),
                nextDrawable,
                false,
                nextDrawableChevron?.let { ContextCompat.getDrawable(context, it) },
                chevronAnim?.let { AnimationUtils.loadAnimation(context, it) }
            )

            // Updated last so every selection above still sees the previous instruction.
            currentInstruction = instruction
        }
    }

    override fun onLivenessFinished() {
        // Posted to the main looper, so the views are hidden on the UI thread whatever thread
        // calls this.
        Handler(Looper.getMainLooper()).post {
            findViewById<AppCompatTextView>(R.id.e).visibility = View.GONE
            findViewById<CameraView>(R.id.c).visibility = View.GONE
            findViewById<AppCompatImageView>(R.id.d).visibility = View.GONE
            processing = false
        }
    }

    override fun onSuccess(bitmap: Bitmap?, log: String) {
        // The incoming log is ignored: the listener gets the handler's state JSON instead, and
        // nothing happens while listener is null.
        listener?.onSuccess(
            bitmap,
            livenessHandler.getStateJson(),
        )
    }

    override fun onFailure(bitmap: Bitmap?, log: String) {
        // As with success, the handler's state JSON replaces the log argument.
        listener?.onFailure(
            bitmap,
            livenessHandler.getStateJson(),
        )
    }

    fun setDiscontinuity(shouldDetect: Boolean) {
        // Passes the flag straight to the handler's continuity check.
        livenessHandler.setContinuityCheck(shouldDetect)
    }

    /**
     * Plays R.anim.b on the instruction row and hides the row when that animation ends, then
     * schedules updateMessage 1500 ms later to show the new content.
     */
    private fun showMessage(
        text: String,
        drawable: Drawable?,
        showDrawable: Boolean,
        chevronDrawable: Drawable?,
        chevronAnim: Animation?
    ) {
        // Clears any animation still on the row before the new one and its listener are set.
        findViewById<LinearLayout>(R.id.b).clearAnimation()
        findViewById<LinearLayout>(R.id.b).animation =
            AnimationUtils.loadAnimation(context, R.anim.b)
        findViewById<LinearLayout>(R.id.b).animation.setAnimationListener(object :
            Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                findViewById<LinearLayout>(R.id.b).visibility = INVISIBLE
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })
        findViewById<LinearLayout>(R.id.b).animate()

        // The only caller passes false, so the icon is set in updateMessage instead; one of the
        // two methods always sets it.
        if (showDrawable) {
            findViewById<AppCompatImageView>(R.id.d).setImageDrawable(drawable)
        }
        // The pending update is not cancelled, so closely spaced instruction changes each apply
        // their own update in posting order.
        Handler(Looper.getMainLooper()).postDelayed({
            updateMessage(text, showDrawable, drawable, chevronDrawable, chevronAnim)
        }, 1500L)
    }

    /**
     * Makes the row visible again with R.anim.a, then applies the text, the icon when showDrawable
     * is false, and the chevron.
     */
    private fun updateMessage(
        newText: String,
        showDrawable: Boolean,
        drawable: Drawable?,
        chevronDrawable: Drawable?,
        chevronAnim: Animation?
    ) {
        findViewById<LinearLayout>(R.id.b).visibility = VISIBLE
        findViewById<LinearLayout>(R.id.b).clearAnimation()
        findViewById<LinearLayout>(R.id.b).animation =
            AnimationUtils.loadAnimation(context, R.anim.a)
        findViewById<LinearLayout>(R.id.b).animate()

        findViewById<AppCompatTextView>(R.id.e).text = newText

        if (!showDrawable) {
            findViewById<AppCompatImageView>(R.id.d).setImageDrawable(drawable)
        }

        // Stops the previous chevron animation before the chevron is shown again or hidden.
        findViewById<ImageView>(R.id.a).clearAnimation()

        // A null chevron, as for FORWARD and unmapped instructions, leaves the chevron view GONE,
        // so it takes up no space in the layout.
        if(chevronDrawable != null) {

            Log.d(tag, "Animating Chevron")

            findViewById<ImageView>(R.id.a).visibility = VISIBLE
            findViewById<ImageView>(R.id.a).setImageDrawable(chevronDrawable)
            findViewById<ImageView>(R.id.a).animation = chevronAnim
            findViewById<ImageView>(R.id.a).animate()
        } else {
            findViewById<ImageView>(R.id.a).visibility = GONE
        }
    }
}

/*
 * A panel that shows passport MRZ text and help for it. When attached, it turns part of an info
 * string into a tappable link that opens an MRZ information sheet, and it wires two buttons. One
 * button asks for confirmation in a dialog and, on confirm, swaps the main content for a passport
 * scan screen. The other button hides the panel and then runs the listener registered through
 * setOnClickListener. The host context must be an AppCompatActivity, because both the link and the
 * scan step cast to it.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.preReg.MRZInformationFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.PassportScanFragment

class PassportMRZInfoView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val rootView = LayoutInflater.from(context).inflate(R.layout.P0, this, true)
    /**
     * Holds the listener given to setOnClickListener. It runs only from the close button, not when
     * the panel itself is tapped.
     */
    private var clickCallback: (() -> Unit)? = null
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    var mrzText: String = ""
    set(value) {
        field = value
        // Each assignment updates the shown TextView right away, so it can be set at any time
        // after construction.
        rootView.findViewById<TextView>(R.id.n3).text = value
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        // The listener always receives this panel as the clicked view. Passing null stores a
        // callback that does nothing.
        clickCallback = { listener?.onClick(this) }
    }

    /**
     * Listeners and spans are rebuilt on every attach, replacing earlier ones rather than
     * stacking.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val infoText = context.getString(R.string.P2)
        val infoLink = context.getString(R.string.x1)

        try {
            // The match ignores case. If the link text is missing, indexOf gives -1. setSpan then
            // throws, for example a range from -1 to -1 plus the link length, and the catch leaves
            // z0 without the link.
            val infoLinkIndex = infoText.lowercase()
                .indexOf(infoLink.lowercase())

            val infoLinkClickable = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    val infoFragment = MRZInformationFragment()
                    infoFragment.show((getContext() as AppCompatActivity).supportFragmentManager, " MRZ Info")
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)

                    ds.isUnderlineText = true
                    ds.color = resources.getColor(R.color.o, null)
                }
            }

            val spannable = SpannableString(infoText)
            spannable.setSpan(infoLinkClickable, infoLinkIndex, infoLinkIndex + infoLink.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            rootView.findViewById<TextView>(R.id.z0).text = spannable
            rootView.findViewById<TextView>(R.id.z0).movementMethod = LinkMovementMethod.getInstance()
            // Transparent highlight hides the tint a LinkMovementMethod tap would otherwise draw.
            rootView.findViewById<TextView>(R.id.z0).highlightColor = Color.TRANSPARENT
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }

        rootView.findViewById<Button>(R.id.p3)
            .setOnClickListener { view ->
                showMrzInfoDialog(this, view)
            }

        rootView.findViewById<Button>(R.id.m0)
            .setOnClickListener { view ->
                onCloseClick(this, view)
            }
    }

    private fun openPassportScan() {
        // Hides the matching view in the inflated layout before the main content is replaced.
        rootView.findViewById<PassportMRZInfoView>(R.id.m3).visibility = GONE

        val scanFragment = PassportScanFragment()
        scanFragment.setNfcWatching(true)

        (context as AppCompatActivity).supportFragmentManager
            .replaceMainContent(scanFragment, "Passport Page2 Scan")
    }

    /**
     * Handlers take the panel explicitly, so they can reach its private members.
     */
    companion object {

        // UI events

        private fun showMrzInfoDialog(infoView: PassportMRZInfoView, view: View) {
            EidMeDialogBuilder(infoView.context)
                .setTitle(R.string.s5)
                .setMessage(R.string.S)
                .setPositiveButton(R.string.u) { di, i -> onConfirmDialog(infoView, di, i) }
                .setNegativeButton(R.string.e, ::onCancelDialog)
                .show()
        }

        private fun onCloseClick(mrzInfoView: PassportMRZInfoView, view: View) {
            mrzInfoView.visibility = GONE
            // The panel is hidden before the callback runs, so the callback sees it already gone.
            mrzInfoView.clickCallback?.invoke()
        }

        // Dialog events

        private fun onConfirmDialog(mrzInfoView: PassportMRZInfoView, di: DialogInterface, i: Int) {
            mrzInfoView.openPassportScan()
        }

        private fun onCancelDialog(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}

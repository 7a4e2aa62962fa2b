/*
 * Hosts one PassportNFCScanImageView set from the constructor values and starts its cycle with
 * duration 0.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.widget.FrameLayout

class PassportNFCScanImageViewFrame(
    context: Context,
    val passportAnimType: PassportAnimType,
    val page: Int,
    val listener: PassportNFCScanImageView.PassportNFCScanImageViewListener,
    val passportIssuingCountry: String
) : FrameLayout(context) {

    /**
     * Values are set before addView, so the country setter's updateLayout returns early and
     * placement waits for layout.
     */
    private fun addScanView() {
        val scanView = PassportNFCScanImageView(context)
        scanView.passportAnimType = passportAnimType
        scanView.page = page
        scanView.listener = listener
        scanView.passportIssuingCountry = passportIssuingCountry
        addView(scanView)
        scanView.start2(0)
    }

    /**
     * Each attach replaces any earlier scan view with a new one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        reset()
    }

    fun reset() {
        removeAllViews()
        addScanView()
    }

    /**
     * Each bounds change replaces the scan view, restarting its cycle. The removed view drops its
     * listener on detach.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if(changed) {
            reset()
        }
    }

}

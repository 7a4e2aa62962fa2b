package ca.sollanor.bluinkcardscanframework

import android.os.Looper
import android.view.ContextThemeWrapper
import android.widget.FrameLayout
import android.widget.ImageView
import detection.PassportResult
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CardScannerTest {
    @Test
    fun overlayFollowsTheJurisdictionAndSide() {
        assertEquals(CardOverlays.OVERLAY_BC, overlayFor("ca_bc_drivers_licence", isFront = false))
        assertEquals(CardOverlays.OVERLAY_BACK_OF_CARD, overlayFor("ca_qc_health_card", isFront = true))
    }

    private fun overlayFor(cardType: String, isFront: Boolean): Int {
        val parent = FrameLayout(ContextThemeWrapper(RuntimeEnvironment.getApplication(), ca.sollanor.eid_me_and.R.style.AppTheme))
        val scanner = CardScanner()
        scanner.configure(cardType, object : CardScanListener {
            override fun onCardScanned(data: PassportResult) {}
            override fun onScanFailed() {}
        })
        scanner.startScanning(parent, isFront, false, true, false, false, false, false)
        shadowOf(Looper.getMainLooper()).idle()
        val overlay = parent.findViewById<ImageView>(ca.sollanor.bluinkcameraview.R.id.cameraOverlay)
        return shadowOf(overlay.drawable).createdFromResId
    }
}

/*
 * Runs CardScanner end to end under Robolectric with native graphics. Test images drawn with
 * java.awt are written to temporary PNG files and shown to the camera through host.Camera, and the
 * scan results or camera settings are then read back. startScanning builds the scanner on a fresh
 * activity, scan polls the main looper until a successful result arrives, and overlayFor reads
 * which overlay drawable the scanner picks for a card type and side. The touch test reads the
 * camera view's private session and preview request by reflection.
 */
package ca.sollanor.bluinkcardscanframework

import android.Manifest
import android.app.Activity
import android.os.Looper
import android.hardware.camera2.CaptureRequest
import android.view.ContextThemeWrapper
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.ImageView
import ca.sollanor.bluinkcameraview.CameraView
import com.google.zxing.BarcodeFormat
import com.google.zxing.pdf417.PDF417Writer
import detection.PassportResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CardScannerTest {
    @Test
    fun overlayFollowsTheJurisdictionAndSide() {
        assertEquals(CardOverlays.OVERLAY_BC, overlayFor("ca_bc_drivers_licence", isFront = false))
        assertEquals(CardOverlays.OVERLAY_BACK_OF_CARD, overlayFor("ca_qc_health_card", isFront = true))
    }

    @Test
    fun cardFrontFromACameraFrameGivesItsFields() {
        // true scans a card front, and the fields come from the drawn text: NAME SMITH, JOHN PAUL
        // gives family name SMITH and given name JOHN, and DOB 1990/01/15 gives 1990-01-15.
        val result = scan(cardFront(), true)
        val fields = result.fields!!
        assertEquals("ca_on_drivers_licence", fields["document_type"])
        assertEquals("SMITH", fields["family_name"])
        assertEquals("JOHN", fields["given_name"])
        assertEquals("1990-01-15", fields["birthdate"])
        assertEquals("S1234-56789-01234", fields["dl_number"])
        assertNotNull(result.frontImage) // the frame, saved as the document's evidence
    }

    @Test
    fun cardBackGivesItsBarcodeFieldsAndTheScannedImage() {
        // Barcode text in the AAMVA layout; the asserted family name LEE and birthdate 1985-03-02
        // come from it, and the date is written there as 19850302.
        val aamva = "@\n\u001e\rANSI 636028080002DL00410100ZB01410008DLDAQ7654321\nDCSLEE\nDACANNA\nDBB19850302\nDAG9 OAK RD\n"
        val code = PDF417Writer().encode(aamva, BarcodeFormat.PDF_417, 760, 260)
        val image = BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(40, 40, 40); g.fillRect(0, 0, 1000, 700)
        g.color = Color(245, 245, 240); g.fillRect(72, 80, 856, 540)
        g.color = Color.BLACK
        // Each set module is scaled into the 760 by 260 area starting at (120, 300), well inside
        // the light card at 72..928 by 80..620. Each module is drawn one pixel larger, so integer
        // rounding leaves no gaps between modules.
        for (y in 0 until code.height) for (x in 0 until code.width) if (code[x, y]) g.fillRect(120 + x * 760 / code.width, 300 + y * 260 / code.height, 760 / code.width + 1, 260 / code.height + 1)
        val result = scan(File.createTempFile("back", ".png").also { ImageIO.write(image, "png", it) }, false)
        assertEquals("ca_bc_drivers_licence", result.fields!!["document_type"])
        assertEquals("LEE", result.fields!!["family_name"])
        assertEquals("1985-03-02", result.fields!!["birthdate"])
        assertEquals(result.frontImage, result.backImage) // either slot the saving helper reads
    }

    @Test
    fun aTouchOnThePreviewFocusesOnThatPartOfTheSensor() {
        val activity = startScanning(true) {}
        host.Camera.show(cardFront().path, activity)
        val camera = activity.findViewById<CameraView>(ca.sollanor.bluinkcameraview.R.id.cameraView)
        val session = CameraView::class.java.getDeclaredField("captureSession").apply { isAccessible = true }
        // Waits up to 100 rounds of 50 ms for the camera view to set its private capture session,
        // idling the main looper each round so that posted callbacks run.
        for (i in 0 until 100) { if (session.get(camera) != null) break; Thread.sleep(50); shadowOf(Looper.getMainLooper()).idle() }
        val preview = camera.getChildAt(0)
        // three eighths of the way across and down the preview, which shows the stand-in's 1920x1080 sensor unturned
        camera.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, preview.x + preview.width * 3 / 8f, preview.y + preview.height * 3 / 8f, 0))
        val builder = CameraView::class.java.getDeclaredField("previewBuilder").apply { isAccessible = true }.get(camera) as CaptureRequest.Builder
        val region = builder.get(CaptureRequest.CONTROL_AF_REGIONS)!!.single()
        // Three eighths of the preview maps to 1920 × 3/8 = 720 and 1080 × 3/8 = 405 on the
        // sensor; the centre of the focus region must lie within 2 pixels of that point.
        assertEquals(720.0, region.x + region.width / 2.0, 2.0)
        assertEquals(405.0, region.y + region.height / 2.0, 2.0)
    }

    /** The card scan on an activity of its own, with the camera allowed; SCANNED gets each card read. */
    private fun startScanning(front: Boolean, scanned: (PassportResult) -> Unit): Activity {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(ca.sollanor.eid_me_and.R.style.AppTheme)
        // The camera permission is granted to the application before the scanner starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val parent = FrameLayout(activity)
        activity.setContentView(parent)
        val scanner = CardScanner()
        // An empty card type is passed, every card read goes to the caller's lambda, and failures
        // are ignored.
        scanner.configure("", object : CardScanListener {
            override fun onCardScanned(data: PassportResult) = scanned(data)
            override fun onScanFailed() {}
        })
        scanner.startScanning(parent, front, false, true, false, false, false, false)
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun scan(picture: File, front: Boolean): PassportResult {
        var result: PassportResult? = null
        // Only successful results are kept, so unsuccessful reads leave the loop polling.
        val activity = startScanning(front) { data -> if (data.success) result = data }
        host.Camera.show(picture.path, activity)
        // Polls up to 600 times at 50 ms, about 30 seconds; if nothing succeeds by then, the !!
        // below throws.
        for (i in 0 until 600) {
            if (result != null) break
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result!!
    }

    /** A photo of a card front lying on a dark table. */
    private fun cardFront(): File {
        // A light 856 by 540 card at (72, 80) on a dark 1000 by 700 background, with a grey photo
        // box at 100..300 by 200..460.
        val image = BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(40, 40, 40); g.fillRect(0, 0, 1000, 700)
        g.color = Color(245, 245, 240); g.fillRect(72, 80, 856, 540)
        g.color = Color(150, 150, 160); g.fillRect(100, 200, 200, 260)
        g.color = Color.BLACK; g.font = Font(Font.MONOSPACED, Font.PLAIN, 36)
        // The first two lines go at x 110, y 130 and 180; the rest go at x 330, right of the photo
        // box, at y 260, 320, 380 and 440.
        listOf("ONTARIO", "DRIVER'S LICENCE", "NAME SMITH, JOHN PAUL", "NO S1234-56789-01234", "DOB 1990/01/15", "EXP 2029/01/15")
            .forEachIndexed { i, line -> g.drawString(line, if (i < 2) 110 else 330, if (i < 2) 130 + i * 50 else 140 + i * 60) }
        return File.createTempFile("card", ".png").also { ImageIO.write(image, "png", it) }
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
        // Returns the resource id the overlay drawable was created from, which the tests compare
        // with the CardOverlays constants.
        return shadowOf(overlay.drawable).createdFromResId
    }
}

package host

import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.pdf417.PDF417Writer
import java.awt.Color
import java.awt.Font
import java.awt.image.BufferedImage
import java.io.File
import java.nio.file.Files
import javax.imageio.ImageIO
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import server.Main as Server

/**
 * A new user registers against the server stand-in as the host drives the app: e-mail and code,
 * selfie, a card from the camera, submission, results, issuance, wallet.
 */
abstract class RegistrationRun {
    protected val dir = Files.createTempDirectory("server").toFile()
    protected val server = Server.start(0, dir.toPath()).also {
        mapOf("" to "$dir/truststore.p12", "Password" to "changeit", "Type" to "PKCS12").forEach { (k, v) -> System.setProperty("javax.net.ssl.trustStore$k", v) }
    }
    protected val host = HostSession()

    @After
    fun stop() = server.stop()

    /**
     * Each command as the host plays it, once the view it taps or types into is shown; a wait also
     * lets the app's worker threads (network, stores) run.
     */
    protected fun play(vararg lines: String): Unit = lines.forEach {
        val target = if (it.startsWith("tap ")) it.substring(4) else if (it.startsWith("type ")) it.split(" ")[1] else null
        if (target != null) until { host.shows(target) }
        host.play(it)
        Thread.sleep(if (it.startsWith("wait ")) it.substring(5).toLong() * 400 else 100)
    }

    /** Waits (at most 30 host waits) until DONE holds. */
    protected fun until(done: () -> Boolean): Unit = repeat(30) { if (!done()) play("wait 1") }

    /** The code the server e-mailed, once the app's request has reached it. */
    private fun code(email: String): String {
        repeat(60) {
            JSONObject(File(dir, "state.json").readText()).optJSONObject("pending")?.optJSONObject(email)?.optString("code")?.let { return it }
            host.play("wait 1")
            Thread.sleep(500)
        }
        throw AssertionError("no registration e-mail for $email; e-mail step showing: ${host.shows("V0")}")
    }

    /** A card on a dark table: its front's labelled lines, or its back's PDF417 with AAMVA data. */
    private fun card(front: Boolean, expiry: String): String {
        val image = BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB)
        val g = image.createGraphics()
        g.color = Color(40, 40, 40); g.fillRect(0, 0, 1000, 700)
        g.color = Color.WHITE; g.fillRect(72, 80, 856, 540)
        g.color = Color.BLACK; g.font = Font(Font.MONOSPACED, Font.PLAIN, 36)
        if (front) {
            listOf("ONTARIO", "DRIVER'S LICENCE", "NAME SMITH, JOHN PAUL", "NO S1234-56789-01234", "DOB 1990/01/15", "EXP $expiry/01/15")
                .forEachIndexed { i, line -> g.drawString(line, if (i < 2) 110 else 330, if (i < 2) 130 + i * 50 else 140 + i * 60) }
        } else {
            val data = "@\n\u001e\rANSI 636012080002DL00410200ZO02410020DLDAQS1234-56789-01234\nDCSSMITH\nDACJOHN\nDBB19900115\n" +
                "DBA${expiry}0115\nDAGR 1 MAIN ST\nDAITORONTO\nDAJON\nDAKM5V 2T6\nDCGCAN\r"
            val bits = PDF417Writer().encode(data, BarcodeFormat.PDF_417, 700, 240)
            for (y in 0 until bits.height) for (x in 0 until bits.width) if (bits[x, y]) image.setRGB(150 + x, 230 + y, 0)
        }
        return File.createTempFile("card", ".png").also { ImageIO.write(image, "png", it) }.path
    }

    /** CHECKLIST: what the user does on the documents checklist once the card is added, before submitting. */
    protected fun registerUntilResults(email: String, expiry: String, checklist: () -> Unit = {}) {
        host.start()
        play("tap lockScreen", "credential ok", "wait 3", "shake", "wait 1", "type eid_server_input https://127.0.0.1:${server.port()}",
            "tap btn_save_settings", "wait 1", "tap continueButton", "tap allowButton", "permissions allow", "tap k5", "wait 3")
        play("type V0 not-an-email", "tap O4", "wait 2")
        assertTrue(host.shows("V0")) // refused: still the e-mail step
        play("type V0 $email", "tap O4", "wait 3")
        play("type reg_code_input ${code(email)}", "tap reg_code_continue", "wait 5")
        play("tap r0", "permissions allow", "face closed", "wait 8")
        for (i in 0 until 12) {
            if (host.shows("Selfie captured")) break
            play(when { host.shows("Turn your head slightly to the right") -> "face right"
                host.shows("Turn your head slightly to the left") -> "face left"; else -> "face forward" }, "wait 8")
        }
        play("tap r0", "wait 3")
        if (host.shows("lockScreen")) play("tap lockScreen", "credential ok")
        play("tap f", "wait 2", "tap Identity card", "wait 1", "tap I0", "permissions allow", "wait 1", "camera ${card(true, expiry)}", "wait 5",
            "tap r4", "wait 1", "camera ${card(false, expiry)}", "wait 5", "tap q0", "wait 2")
        if (!host.shows("SMITH")) play("scroll G2") // the family name below a small display's fold
        assertTrue(host.shows("SMITH")) // the review of the scanned fields
        play("tap n0", "wait 3")
        until { host.shows("documents_checklist") } // the review's save may take longer
        checklist()
        play("location 43.65 -79.38", "tap L0", "wait 3")
        if (!host.shows("button1")) play("permissions allow", "wait 1", "tap L0", "wait 3") // location asked for again
        assertTrue(host.shows("You have 3 submissions left. Continue?"))
        play("tap button1", "wait 2", "tap button1", "wait 10")
        if (!host.shows("Step 7 of 7")) play("credential ok", "wait 8") // the key's use may ask for the credential
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in through the trust store set below
class RegistrationTest : RegistrationRun() {
    @Test
    fun newUserRegistersWithACardASelfieAPhoneNumberAndReorderedNamesAndTheIssuedCardOpensTheWallet() {
        server.console("config mobileNumberRequired true")
        registerUntilResults("new@user.example", "2031") {
            play("tap Mobile phone", "wait 1")
            await<List<PIIGroup>> { RealmManager.getPIIGroups(true, it) } // the step has shown the stored number (none)
            play("type y3 (613) 555-0123", "tap w3", "wait 2") // the phone step, back to the checklist
            play("tap i", "wait 2", "drag JOHN Middle name", "tap b", "tap button1", "wait 2") // the legal names: one dragged, saved
            play("tap Current address", "wait 2", "type j5#1 12 ELM ST", "tap n0", "wait 3") // the address row: the street typed by hand
        }
        assertTrue(host.shows("Step 7 of 7"))
        val data = JSONObject(File(dir, "submissions").listFiles()!!.single().readText()).getJSONObject("data")
        assertEquals("6135550123", data.getJSONObject("phone_information").getJSONObject("c0_r0").getJSONObject("phone_number_mobile").getString("value"))
        assertEquals("JOHN", data.getJSONObject("corrected_name").getJSONObject("c0_r0").getJSONObject("middle_name").getString("value"))
        assertEquals("12 ELM ST", data.getJSONObject("current_address").getJSONObject("c0_r0").getJSONObject("street_address").getString("value"))
        play("tap S", "permissions allow", "wait 10")
        assertTrue(host.shows("wallet_container"))
        assertTrue(AppSettings.isRegistered())
    }
}

/** The same run with an expired card (a process of its own: the SDK keeps its settings in singletons). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in through the trust store set below
@Config(qualifiers = "w360dp-h780dp-xxhdpi") // the host's phone display: every result row is laid out
class ExpiredCardRegistrationTest : RegistrationRun() {
    @Test
    fun anExpiredCardFailsItsMeasureUsesOneOfTheThreeSubmissionsAndIsDeletedFromTheCompletedDocuments() {
        registerUntilResults("old@card.example", "2020")
        assertFalse(host.shows("Complete registration"))
        assertTrue(host.shows("i5")) // back to the documents, to try again
        assertEquals(1, AppSettings.numSubmits)
        play("tap Fail#2", "wait 1") // the failed document validity row's information
        assertTrue(host.shows("Checks that your documents are valid and not expired. It fails when a document has expired or is not valid."))
        // the checklist lists 17 driver's licences; the 18th row is the completed card, below it: opened, deleted
        play("back", "wait 1", "tap i5", "wait 2", "tap Driver's licence#18", "wait 1", "tap v0", "tap button1", "wait 2")
        assertTrue(await<List<PIIGroup>> { RealmManager.getPIIGroups(true, it) }.none { it.document == "drivers_licence" })
        until { host.shows("Driver's licence#18") } // the checklist's refresh
        assertTrue(host.shows("Driver's licence#18")) // all 18 on the checklist, to add again
    }
}

/** A registered user's wallet (after the issuance): the card's details, a signed PDF credential of the holder, new documents. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in through the trust store set below
@Config(qualifiers = "w360dp-h780dp-xxhdpi") // the host's display: the details list shows the issuer's rows
class RegisteredWalletTest : RegistrationRun() {
    @Test
    fun theCardOpensItsDetailsTheHoldersPdfBecomesACardAndUpdatingDocumentsReturnsToTheChecklist() {
        registerUntilResults("holder@user.example", "2031")
        play("tap S", "permissions allow", "wait 10", "tap Digital ID card", "wait 3")
        assertTrue(host.shows("Identity Server Stand-in CA")) // the card's certificate details: its issuer's name
        play("back", "back", "wait 1")
        val pdf = File.createTempFile("credential", ".pdf").path
        play("pdf $pdf COVID-19 vaccination of John Smith", "open $pdf", "wait 3", "tap COVID 19 Vaccine Certificate", "wait 3")
        assertTrue(host.shows("u3")) // the PDF's pages
        play("back", "wait 1", "tap Update documents", "tap button1", "wait 5")
        assertTrue(host.shows("documents_checklist"))
        val phone = JSONObject(File(dir, "state.json").readText()).getJSONObject("phones").let { it.getJSONObject(it.keys().next()) }
        assertEquals(phone.getString("addDocsCode"), AppSettings.prefillRegCode) // phone.add_documents' code
    }
}

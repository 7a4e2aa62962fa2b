package host

import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/** The embedding example's in-person registration (`inPersonReg`), then again on the install it registered, then the app's next launch. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in through the trust store RegistrationRun sets
class InPersonReRegistrationTest : RegistrationRun() {
    /** The phones the server registered, as its state holds them. */
    private fun phones() = JSONObject(File(dir, "state.json").readText()).getJSONObject("phones")
        .let { phones -> phones.keys().asSequence().map { phones.getJSONObject(it) }.toList() }

    /** The subjects the server issued, one a phone. */
    private fun subjects() = phones().map { it.getString("subject") }

    /** The U2F counter of the phone issued SUBJECT, which each session the server accepts raises. */
    private fun sessions(subject: String) = phones().single { it.getString("subject") == subject }.optLong("u2fCounter")

    @Test
    fun aRegisteredInstallUnregistersAndIsIssuedTheStationsNewCard() {
        // the station's transaction, its code and the documents it checked
        val pos = URL("https://127.0.0.1:${server.port()}/api/inpersonreg/v1/pos-transaction").openConnection() as HttpURLConnection
        pos.requestMethod = "POST"
        pos.doOutput = true
        pos.outputStream.write("""{"email":"station@user.example","rp_client_id":"station","rp_client_secret":"secret"}""".toByteArray())
        val tid = JSONObject(pos.inputStream.reader().readText()).getString("trans_id")
        server.console("station $tid dl.on pp.ca")
        val code = JSONObject(File(dir, "state.json").readText()).getJSONObject("inperson").getJSONObject(tid).getString("code")
        // Embed reads it when it first loads, at the first start: every start in this process is `./run app inPersonReg ...`
        System.setProperty("host.embed", "inPersonReg $tid $code station@user.example")
        val appData = Files.createTempDirectory("app-data").toFile()
        AppData.use(appData) // the app's data kept in a folder between starts, as `./run app` keeps it in APP_DATA

        host.start() // a new install begins at the builder's server: the user sets the stand-in (shake), and the next start registers
        play("credential ok", "wait 2", "shake", "wait 1", "type eid_server_input https://127.0.0.1:${server.port()}", "tap btn_save_settings", "wait 1")
        host.start()
        play("credential ok")
        until { subjects().isNotEmpty() && host.shows(subjects()[0]) }
        val first = subjects().single()
        host.start() // registered: the SDK unregisters, relocks, and registers with the station's transaction again
        play("credential ok")
        until { subjects().size == 2 }
        play("wait 3", "credential ok", "wait 2") // the unlock the relock asks for
        val issued = (subjects() - first).single()
        until { host.shows(issued) }
        assertFalse(host.shows("continueButton")) // not the onboarding
        assertTrue(host.shows(issued)) // the wallet's card
        assertFalse(host.shows(first))
        var accepted: Long
        do { accepted = sessions(issued); Thread.sleep(3000) } while (accepted != sessions(issued)) // this start's sessions, once none follows
        // the user's next launch: `./run app` on the same data, a new process, one credential
        val launch = ProcessBuilder("java", "-Djavax.net.ssl.trustStore=$dir/truststore.p12", "-Djavax.net.ssl.trustStorePassword=changeit",
            "--add-opens", "java.base/java.io=ALL-UNNAMED", "-Drobolectric.usePreinstrumentedJars=false",
            "-cp", "target/classes:" + File("target/classpath.txt").readText().trim(), "host.Host").redirectErrorStream(true)
        launch.environment()["APP_DATA"] = appData.path
        val app = launch.start()
        app.outputStream.bufferedWriter().use { it.write("credential ok\n" + "wait 5\n".repeat(4) + "quit\n") }
        assertTrue(app.inputStream.reader().readText().contains(issued)) // the wallet's card
        assertTrue(sessions(issued) > accepted) // the server took the launch's session
    }
}

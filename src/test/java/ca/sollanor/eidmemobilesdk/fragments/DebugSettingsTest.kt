package ca.sollanor.eidmemobilesdk.fragments

import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.LocalTls
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.regServices.RegisterService
import ca.sollanor.eidmemobilesdk.fragments.preReg.DebugSettingsFragment
import com.google.android.material.textfield.TextInputLayout
import host.Providers
import host.Shake
import java.net.InetAddress
import java.util.concurrent.TimeUnit.SECONDS
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DebugSettingsTest {
    @Test
    fun shakeOpensDebugSettingsAndTheSavedServerTakesTheNextCall() {
        val server = MockWebServer().apply { useHttps(LocalTls.serverCertificates.sslSocketFactory(), false); start(InetAddress.getByName("127.0.0.1"), 0) }
        Shake.install()
        Providers.install()
        AppSettings.initialize(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(EidMeActivity::class.java).setup().get()
        // Hosted as MainActivity hosts it: custom servers allowed on a non-release build.
        val main = EIDMeMainFragmentBuilder("client", "secret").allowCustomServer(true).build()
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, main).commit()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(1, Shake.shake())
        shadowOf(Looper.getMainLooper()).idle()
        val debug = activity.supportFragmentManager.findFragmentByTag("Debug Settings") as DebugSettingsFragment
        val field = debug.requireView().findViewById<EditText>(R.id.eid_server_input)
        val before = AppSettings.eidServer
        field.setText("not a url")
        field.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(before, AppSettings.eidServer)
        assertNotNull(debug.requireView().findViewById<TextInputLayout>(R.id.eid_server_input_layout).error)

        val mdl = debug.requireView().findViewById<CheckBox>(R.id.mdl_setting_checkbox)
        val wasMdl = AppSettings.MDL
        mdl.performClick()
        assertNotEquals(wasMdl, AppSettings.MDL)

        val url = server.url("/").toString().trimEnd('/')
        field.setText(url)
        debug.requireView().findViewById<Button>(R.id.btn_save_settings).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(url, AppSettings.eidServer)

        EidAPI.initialize(activity)
        RegisterService(object : RegisterService.PreregisterServiceListener {
            override fun onRegistrationComplete(rsUUID: String, scoreConfig: JSONObject?) {}
            override fun onChallengeReceived(challenge: String, isRetry: Boolean, callback: () -> Unit) {}
            override fun onAuthRequired(rollBackCallback: (Runnable) -> Unit) {}
            override fun onRpcError(api: EidAPI, error: JSONRPCException) {}
            override fun onHttpError(api: EidAPI, error: EidAPI.HTTPError) {}
        }).beginRegistration("a@b.example", "123456")
        assertEquals("/api/prereg/v2/rpc", server.takeRequest(10, SECONDS)!!.path)
        server.shutdown()
    }
}

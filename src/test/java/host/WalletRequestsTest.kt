/*
 * Answers three requests typed at the server for a registered phone, then checks the decisions the
 * server recorded and the history screen. Shop is approved with the right code, Bank is denied
 * outright, and Cafe is denied after a wrong code twice.
 */
package host

import android.widget.TextView
import ca.sollanor.eidmemobilesdk.data.AppSettings
import org.json.JSONObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/** Requests typed at the server for a new user's phone, answered from the wallet as README's commands do. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class WalletRequestsTest : RegistrationRun() {
    private fun request(name: String) {
        server.console("request rp@user.example given_name,family_name code=1234 $name")
        play("push $dir/push-outbox.jsonl", "wait 3")
    }

    /**
     * Maps each transaction's rpName to its decision, with an empty string where none is recorded.
     * Two transactions under one name keep only the later one in key order, so each request here
     * uses a new name.
     */
    private fun decisions() = JSONObject(File(dir, "state.json").readText()).getJSONObject("transactions").let { t ->
        t.keys().asSequence().map { t.getJSONObject(it) }.associate { it.getString("rpName") to it.optString("decision") } }

    /**
     * Reads each of the four code views through HostSession's private find and picks the first
     * that does not show the right code 1234, so the tap is wrong wherever the right one was
     * placed. If all four showed 1234, first would throw.
     */
    private fun wrongCode() = listOf("W3", "X3", "Y3", "Z3").first {
        val find = HostSession::class.java.getDeclaredMethod("find", String::class.java).apply { isAccessible = true }
        (find.invoke(host, it) as TextView).text != "1234"
    }

    @Test
    fun approvedDeniedAndAWrongCodeTwiceAreAnsweredAndListedInHistory() {
        registerUntilResults("rp@user.example", "2031")
        play("tap S", "permissions allow", "wait 10")
        request("Shop"); play("tap 1234", "tap n", "wait 3")
        request("Bank"); play("tap w0", "wait 3")
        request("Cafe"); repeat(2) { play("tap ${wrongCode()}", "tap n", "wait 2") }
        assertEquals(mapOf("Shop" to "approved", "Bank" to "denied", "Cafe" to "denied"), decisions())
        AppSettings.useMinimalUI = true // an embedding app's mode: Manage ID's menu has the history
        play("tap P0", "tap Manage ID", "tap More options", "tap History", "wait 3")
        listOf("Shop", "Bank", "Cafe").forEach { assertTrue(it, host.shows(it)) }
    }
}

package host

import android.util.Base64
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto as N
import com.fasterxml.jackson.databind.node.JsonNodeFactory
import com.fasterxml.jackson.databind.node.ObjectNode
import java.io.File
import org.json.JSONObject
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode

/** The source phone of an identity transfer: its code, its documents stored for the new phone's key, unregistered once complete. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF) // the JVM's TLS, which trusts the stand-in through the trust store set below
class TransferTest : RegistrationRun() {
    private fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
    private val rpc by lazy { field(server, "rpc") }
    private val store by lazy { field(server, "store") }

    /** The server's own (package-private) method, under its lock as a call to the server takes it. */
    private fun serverCall(type: Class<*>, name: String, vararg args: Any?) =
        synchronized(rpc) { type.declaredMethods.single { it.name == name }.apply { isAccessible = true }.invoke(store, *args) }

    private fun row(table: String, key: String) = serverCall(store.javaClass, "row", table, key) as ObjectNode
    private fun transfers() = JSONObject(File(dir, "state.json").readText()).getJSONObject("transfers")

    @Test
    fun theSourceStoresItsIdentityForTheNewPhonesKeyAndIsUnregisteredWhenTheTransferCompletes() {
        registerUntilResults("source@phone.example", "2031")
        play("tap S", "permissions allow", "wait 10", "tap P0", "tap Transfer ID to a new phone", "wait 3")
        val code = transfers().keys().next()
        assertTrue(host.shows(code)) // for the new phone to register with
        // The new phone registers with the code: the server keeps its encryption key for the transfer (Rpc's registration).
        val comm = N.generateTokenId().also { N.generateKeyPair(it, 1, 2048) }
        synchronized(rpc) { row("transfers", code).put("pubKey", Base64.encodeToString(N.exportKey(comm, 1, 1, IntArray(1)), Base64.NO_WRAP)) }
        repeat(12) { if (!transfers().getJSONObject(code).has("payload")) play("wait 10") } // the source polls transfer.check_store
        val stored = String(N.decrypt(comm, 1, Base64.decode(transfers().getJSONObject(code).getString("payload"), Base64.DEFAULT))!!)
        assertTrue(stored, JSONObject(stored).getJSONObject("data").toString().contains("SMITH")) // the card read at registration
        // The new phone's transfer.complete: the server pushes completeTransfer to the source.
        serverCall(Class.forName("server.Rpc"), "push", store, row("phones", transfers().getJSONObject(code).getString("fromPhone")),
            JsonNodeFactory.instance.objectNode().put("method", "completeTransfer"))
        play("push $dir/push-outbox.jsonl", "wait 10")
        assertFalse(AppSettings.isRegistered())
        assertTrue(host.shows("continueButton"))
    }
}

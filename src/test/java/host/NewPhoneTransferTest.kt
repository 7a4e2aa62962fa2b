package host

import android.util.Base64
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.helpers.PublicKeyReader
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import com.fasterxml.jackson.databind.node.ObjectNode
import org.json.JSONObject
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.ConscryptMode
import org.robolectric.annotation.GraphicsMode
import server.Main as Server

/**
 * The new phone of an identity transfer: the user picks the transfer on the e-mail step and types
 * the code the old phone shows; the test stands in for the old phone at the server.
 */
abstract class NewPhoneRun : RegistrationRun() {
    /** The transfer's row in the running server's store, as transfer.request and registration leave it. */
    protected fun transfer(): ObjectNode {
        val store = Server::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server)
        val table = store.javaClass.getDeclaredMethod("table", String::class.java).apply { isAccessible = true }
        return (table.invoke(store, "transfers") as ObjectNode).with("ABCD2345")
    }

    protected fun newPhone() {
        transfer().put("code", "ABCD2345").put("email", "move@example.org").put("fromPhone", "old").put("createdAt", System.currentTimeMillis())
        host.start()
        play("tap lockScreen", "credential ok", "wait 3", "shake", "wait 1", "type eid_server_input https://127.0.0.1:${server.port()}",
            "tap btn_save_settings", "wait 1", "tap continueButton", "tap allowButton", "permissions allow", "tap k5", "wait 3")
        play("type V0 move@example.org", "tap transfer_from_phone", "wait 3", "type reg_code_input ABCD2345", "tap reg_code_continue", "wait 5")
        assertTrue(transfer().has("pubKey")) // registered: the old phone can now encrypt to it
    }
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewPhoneTransferTest : NewPhoneRun() {
    @Test
    fun theNewPhoneReceivesTheIdentityTheOldPhoneStoredThenTakesASelfieAndIsIssued() {
        newPhone()
        // What the old phone stores: its registration's data and evidence, encrypted to the new phone's key.
        val pii = { v: String -> JSONObject().put("value", v).put("evidence_source", "card").put("input_method", "ocr").put("information_type", "text") }
        val front = JSONObject().put("camera", JSONObject().put("image", Base64.encodeToString(ByteArray(64) { it.toByte() }, Base64.NO_WRAP)))
        val data = JSONObject().put("data", JSONObject().put("drivers_licence", JSONObject().put("ca_on",
                JSONObject().put("family_name", pii("SMITH")).put("given_name", pii("JOHN")).put("birthdate", pii("1990-01-15")))))
            .put("evidence", JSONObject().put("drivers_licence", JSONObject().put("ca_on", JSONObject().put("front", front))))
        val key = PublicKeyReader(Base64.decode(transfer().get("pubKey").asText(), Base64.NO_WRAP)).toPublicKey()
        transfer().put("payload", Base64.encodeToString(NativeCrypto.encryptHybridWithKey(key, data.toString().toByteArray()), Base64.NO_WRAP))
        play("wait 12", "wait 3", "tap r0", "permissions allow", "face closed", "wait 8") // transfer.data polled every 10 s
        for (i in 0 until 12) {
            if (host.shows("Selfie captured")) break
            play(when { host.shows("Turn your head slightly to the right") -> "face right"
                host.shows("Turn your head slightly to the left") -> "face left"; else -> "face forward" }, "wait 8")
        }
        play("location 43.65 -79.38", "tap r0", "wait 3", "permissions allow", "wait 10")
        assertTrue(host.shows("wallet_container"))
        assertTrue(AppSettings.isRegistered())
        assertTrue(transfer().get("complete").asBoolean()) // transfer.complete: the old phone is told to unregister
    }
}

/** No data from the old phone within ten minutes (a process of its own: the SDK keeps its settings in singletons). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@ConscryptMode(ConscryptMode.Mode.OFF)
class NewPhoneTransferTimeoutTest : NewPhoneRun() {
    @Test
    fun withoutTheOldPhonesDataTheTransferFailsAfterTenMinutes() {
        newPhone()
        Thread.sleep(600_000) // the wait runs on the wall clock
        play("wait 2")
        assertTrue(host.shows(RuntimeEnvironment.getApplication().getString(R.string.transfer_fail_timeout)))
    }
}

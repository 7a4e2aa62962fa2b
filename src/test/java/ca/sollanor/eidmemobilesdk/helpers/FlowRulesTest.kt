/*
 * Checks rules in the helpers and settings one at a time under Robolectric. These are how often a
 * registration email may be sent, how ProofingService nests submitted PII by document and
 * jurisdiction, and whether a binary custom key survives the settings store. It also checks that
 * claims from a finished issuance land in their category group in Realm. The settings are shared
 * singletons, initialised when the test instance is created and cleared before each test, so no
 * test depends on another's leftovers.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.os.Looper
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.mdlRealm.MDLData
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager as Post
import ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKClaimGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.ProofingService
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claims
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import com.google.protobuf.ByteString
import io.realm.Realm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FlowRulesTest {
    /**
     * Initialising in the field initializer makes the settings ready before start() clears them.
     */
    private val app = RuntimeEnvironment.getApplication().also { AppSettings.initialize(it); PostRegSettings.init(it) }

    @Before
    fun start() { AppSettings.clearPreferences(); PostRegSettings.clear(); AppSettings.enableDebugToasts = false } // settings outlive a test

    @Test
    fun registrationEmailWaitsFiveMinutesAndStopsAfterTheSixthSend() {
        AppSettings.transferringIdentity = true // state is reset, nothing is sent
        // A listener whose callbacks do nothing and whose context is the application. Email
        // sending needs neither a code prompt nor error display here.
        val helper = RegistrationHelper(object : RegistrationHelper.Listener {
            override fun showProgress() {}
            override fun hideProgress() {}
            override fun showError(error: ReRegistererError?) {}
            override fun promptForCode(callback: (String) -> Unit) {}
            override fun getContext() = app
        }, null)
        // Each send first backdates the last request by ago ms, so only the attempt count and the
        // gap decide the result.
        val send = { ago: Long -> AppSettings.lastRegEmailRequest = System.currentTimeMillis() - ago; helper.sendRegistrationEmail("a@b.example") }
        // With a full 300000 ms, five minutes, before each send, sends one to six succeed and the
        // seventh is refused by the count alone.
        assertEquals(listOf(true, true, true, true, true, true, false), (1..7).map { send(300_000) })
        // Resetting the count isolates the time rule. 299000 ms is one second short of five
        // minutes, so the send is refused.
        AppSettings.regEmailAttempts = 0
        assertEquals(false, send(299_000))
    }

    @Test
    fun submissionJsonHoldsDataEvidenceAndDocumentByTypeAndJurisdiction() {
        // The PII with a value fills data, and the PII with evidenceData fills evidence under
        // front, camera and image. Both map to the same single document entry.
        val json = ProofingService.buildSubmissionJson(listOf(
            PIIObject(value = "Ann", document = "drivers_licence", jurisdiction = "ca_on").apply { identifier = "given_name" },
            PIIObject(document = "drivers_licence", jurisdiction = "ca_on", evidenceData = """{"k":1}""").apply { identifier = "image" }), null)
        val data = json.getJSONObject("data").getJSONObject("drivers_licence").getJSONObject("ca_on").getJSONObject("given_name")
        assertEquals("Ann ca_on drivers_licence", "${data["value"]} ${data["jurisdiction"]} ${data["document"]}")
        // evidenceData is embedded as a parsed JSON object, not as a string.
        assertEquals("""{"drivers_licence":{"ca_on":{"front":{"camera":{"image":{"k":1}}}}}}""", json["evidence"].toString())
        // The identifier joins jurisdiction and document type, for example ca_on_drivers_licence.
        assertEquals("""{"drivers_licence":{"ca_on":{"identifier":"ca_on_drivers_licence"}}}""", json["document"].toString())
    }

    @Test
    fun yearSuffixedDocumentsAreKeyedByTheirTypeWithoutTheYear() {
        val json = ProofingService.buildSubmissionJson(listOf(
            PIIObject(value = "Ann", document = "identity_card_pre2018", jurisdiction = "ca_on").apply { identifier = "given_name" },
            PIIObject(value = "Ann", document = "health_card_pre2018", jurisdiction = "ca_on").apply { identifier = "given_name" }), null)
        // The _pre2018 suffix is dropped, so identity_card_pre2018 is keyed as identity_card.
        assertEquals(setOf("identity_card", "health_card"), json.getJSONObject("data").keys().asSequence().toSet())
    }

    @Test
    fun aRandomCustomEncryptionKeyReadsBackByteForByte() {
        // it * 37 + 128 spreads the 64 values across the byte range, including bytes that cannot
        // form UTF-8. Any lossy text conversion would therefore show up as a mismatch.
        val key = ByteArray(64) { (it * 37 + 128).toByte() } // bytes that are not valid UTF-8
        AppSettings.customEncryptionKey = key
        assertArrayEquals(key, AppSettings.customEncryptionKey)
    }

    @Test
    fun issuedClaimsAreStoredInTheirCategoryGroup() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        Realm.init(app)
        EidAPI.initialize(app)
        AppSettings.customEncryptionKey = "k".repeat(64).toByteArray()
        ViewModelProvider(activity)[AppLockViewModel::class.java].reauth()
        AppSettings.commKeyAlias = "comm"
        AppSettings.regEmail = "a@b.example"
        // The comm key pair's exported public key is what the sealed claims are encrypted to, so
        // onIssuanceFinish must decrypt them with the key stored under the alias comm.
        NativeCrypto.generateKeyPair("comm", 1, 2048)
        val key = Base64.encodeToString(NativeCrypto.exportKey("comm", 1, 1, IntArray(1)), Base64.NO_WRAP)
        // Three claims built from their identifiers with matching OIDs: a subject and two address
        // claims.
        val claims = Claims.newBuilder().apply { listOf("subject" to "s-1", "street_address_generic" to "1 Main St", "locality_generic" to "Ottawa")
            .forEach { (id, v) -> ClaimUtils.fromIdentifier(id).let { addClaims(Claim.newBuilder().setType(it).setOid(ClaimUtils.getOid(it)).setValue(ByteString.copyFromUtf8(v))) } } }
        // Hybrid-encrypted to the comm public key and Base64-encoded without line breaks, then
        // passed as the sealed claims field of the finish result.
        val sealed = Base64.encodeToString(NativeCrypto.encryptHybrid(null, claims.build().toByteArray(), key), Base64.NO_WRAP)
        var done: Boolean? = null
        // The callback receives the success flag; done stays null until it fires.
        IssuanceHelper.onIssuanceFinish(activity, IssuanceFinishResult(listOf(), "phone-1", "CERT", "CA", sealed, null, "[]",
            listOf(), null, null, MDLData(data = ByteArray(0)), null)) { done = it }
        // Up to 501 rounds of idling the main looper and sleeping 20 ms, about 10 s at most.
        for (i in 0..500) { shadowOf(Looper.getMainLooper()).idle(); if (done != null) break; Thread.sleep(20) }
        assertEquals(true, done)
        // the two address claims share one group of the address category
        assertTrue(await<List<SDKClaimGroup>> { Post.getAllGroupsForType("address", it) }.any { g ->
            await<List<Claim>> { Post.getAllClaimsForGroup(g, it) }.map { it.value.toStringUtf8() }.containsAll(listOf("1 Main St", "Ottawa")) })
    }
}

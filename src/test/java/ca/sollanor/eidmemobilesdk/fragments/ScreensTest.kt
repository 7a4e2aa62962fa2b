/*
 * Opens SDK screens inside an EidMeActivity, mostly after the main fragment from
 * EIDMeMainFragmentBuilder, and checks navigation, rendering and edge cases. Cases include every
 * fragment class inflating, checklist routing, the submission limit, in-person verification
 * success and failure, the wallet card, manual entry rows, request code choices, card scanning and
 * the help sheet across recreation. start clears AppSettings and PostRegSettings and initializes
 * Realm, Firebase and EidAPI before each test. Stores are seeded through RealmManager or
 * PostRegRealmManager wrapped in await, and until advances the main looper while waiting for
 * results.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.app.AlertDialog
import android.content.Context
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.fragments.postReg.RequestsFragment
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claims
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import org.robolectric.shadows.ShadowAlertDialog
import android.Manifest
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.bluinkcardscanframework.CardScanListener
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.ManualEntryAdapter
import ca.sollanor.eidmemobilesdk.adapters.PIIDocumentsAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.await
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.VerificationResult
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.extensions.toBytes
import ca.sollanor.eidmemobilesdk.fragments.digitalWallet.HelpBottomSheetDialog
import ca.sollanor.eidmemobilesdk.fragments.digitalWallet.SelectCardFragment
import ca.sollanor.eidmemobilesdk.fragments.digitalWallet.WalletRootFragment
import ca.sollanor.eidmemobilesdk.fragments.dialogs.SelectClaimOrGroupOptionDialogFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.DocumentsFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.EnterPhoneNumberFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.ManualEntryFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.ScanCardFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.VerificationFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.VerifyInPersonFragment
import ca.sollanor.eidmemobilesdk.helpers.FirebaseHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim
import com.google.protobuf.ByteString
import detection.PassportResult
import io.realm.Realm
import android.widget.TextView
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import java.io.File
import java.time.Duration
import java.lang.reflect.Modifier
import java.util.concurrent.ScheduledExecutorService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Lazy, so the activity is first created after start has initialized settings, Realm and the
     * API.
     */
    private val activity by lazy { Robolectric.buildActivity(EidMeActivity::class.java).setup().get() }
    /**
     * The fragment currently in the container that open puts screens into, so until can wait for
     * navigation to a given screen class.
     */
    private val main get() = activity.supportFragmentManager.findFragmentById(R.id.Q2)

    private fun until(done: () -> Boolean) {
        // Up to 301 rounds, each advancing the main looper clock 50 ms and sleeping 20 ms of real
        // time. A final check after the loop lets a last-moment success pass.
        for (i in 0..300) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); if (done()) return; Thread.sleep(20) }
        assertTrue("timed out", done())
    }

    /** The SDK as MainActivity hosts it, then a screen in its main content */
    private fun open(screen: Fragment, prepare: () -> Unit = {}) {
        // The main fragment is committed first. prepare runs between the two commits, so seeding
        // happens with the SDK hosted but before the screen under test exists.
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, EIDMeMainFragmentBuilder("client", "secret").build()).commit()
        shadowOf(Looper.getMainLooper()).idle()
        prepare()
        activity.supportFragmentManager.beginTransaction().replace(R.id.Q2, screen).commit()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Before
    fun start() {
        AppSettings.initialize(app)
        PostRegSettings.init(app)
        AppSettings.clearPreferences() // settings outlive a test
        PostRegSettings.clear()
        AppSettings.enableDebugToasts = false
        Realm.init(app)
        FirebaseHelper.initialize(app)
        EidAPI.initialize(app)
    }

    @Test
    fun everyScreenInflatesItsLayout() {
        val root = File("target/classes")
        // Walks the compiled fragments package. Names with $ are skipped, which drops inner,
        // anonymous and companion classes.
        val failed = root.resolve("ca/sollanor/eidmemobilesdk/fragments").walk()
            .filter { it.extension == "class" && '$' !in it.name }
            .map { Class.forName(it.relativeTo(root).path.removeSuffix(".class").replace('/', '.')) }
            .filter { Fragment::class.java.isAssignableFrom(it) && !Modifier.isAbstract(it.modifiers) }
            .filterNot { c ->
                val screen = runCatching { c.getConstructor().newInstance() }.getOrElse { c.getConstructor(String::class.java).newInstance("https://help.example") } as Fragment
                (screen as? SelectClaimOrGroupOptionDialogFragment)?.setPossibleSelections(listOf(Claim.getDefaultInstance()))
                // a screen that needs its activity while inflating is added to it
                runCatching { screen.onCreateView(activity.layoutInflater, FrameLayout(activity), null) != null }.getOrElse {
                    // add(fragment, tag) has no container, so commitNow runs the fragment's own
                    // view creation with the activity attached. A fragment still without a view is
                    // reported.
                    activity.supportFragmentManager.beginTransaction().add(screen, null).commitNow(); screen.view != null }
            }.map { it.simpleName }.toList()
        assertEquals(listOf<String>(), failed)
    }

    @Test
    fun checklistRoutesAnItemToItsCaptureScreen() {
        // Seeds a phone group so the checklist has an item whose identifier is phone_information.
        await<Unit> { done -> RealmManager.unlockData(activity, ByteArray(64) { 7 }, clearRealm = true) { done(Unit) } }
        await<Unit> { done -> RealmManager.updatePIIGroup(PIIGroup().apply { groupId = 1; document = "phone_information"; title = "c0_r0"; name = "Phone" }) { done(Unit) } }
        val documents = DocumentsFragment()
        open(documents)
        val list = documents.requireView().findViewById<RecyclerView>(R.id.documents_checklist)
        // The index is looked up again on each call, since the adapter's list changes as it loads.
        // -1 means the item is not listed yet, and > 0 also rules out position 0.
        val phone = { (list.adapter as PIIDocumentsAdapter).documents.indexOfFirst { it.identifier == "phone_information" } }
        until { phone() > 0 }
        // RecyclerView only has holders for laid-out rows, so the row is scrolled into view before
        // the click.
        list.scrollToPosition(phone())
        until { list.findViewHolderForAdapterPosition(phone()) != null }
        list.findViewHolderForAdapterPosition(phone())!!.itemView.performClick()
        until { main is EnterPhoneNumberFragment }
    }

    @Test
    fun atTheSubmissionLimitTheDocumentsScreenShowsTheResult() {
        // With numSubmits at Constants.retryLimit and a stored Base64 VerificationResult, opening
        // DocumentsFragment must end on VerificationFragment.
        AppSettings.numSubmits = Constants.retryLimit
        AppSettings.tempVerificationResult = Base64.encodeToString(VerificationResult("{}", false).toBytes(), Base64.NO_WRAP)
        open(DocumentsFragment())
        until { main is VerificationFragment }
    }

    @Test
    fun verifyInPersonStartShowsTheInstructionsWithTheEmail() {
        // start() with no arguments picks a free port. The single queued {} body answers the
        // transaction request.
        val server = MockWebServer().apply { enqueue(MockResponse().setBody("{}")); start() }
        AppSettings.eidServer = server.url("").toString().trimEnd('/')
        AppSettings.regEmail = "vip@user.example"
        val sheet = VerifyInPersonFragment()
        sheet.show(activity.supportFragmentManager, "VIP")
        shadowOf(Looper.getMainLooper()).idle()
        sheet.requireView().findViewById<Button>(R.id.E4).performClick()
        until { sheet.requireView().findViewById<TextView>(R.id.t5).text.contains("vip@user.example") }
        // The recorded path begins with a slash, which is stripped before comparing.
        assertEquals("api/inpersonreg/v1/pos-transaction", server.takeRequest().path!!.removePrefix("/"))
        server.shutdown()
    }

    @Test
    fun verifyInPersonStartThatFailsShowsTheFailure() {
        val server = MockWebServer().apply { enqueue(MockResponse().setResponseCode(500)); start() }
        AppSettings.eidServer = server.url("").toString().trimEnd('/')
        AppSettings.regEmail = "vip@user.example"
        val sheet = VerifyInPersonFragment()
        sheet.show(activity.supportFragmentManager, "VIP")
        shadowOf(Looper.getMainLooper()).idle()
        // Each round runs its failure step and then taps the button. The queued 500 must show HTTP
        // Error 500; after shutdown the failed connection must show HTTP Error 499.
        for ((failure, title) in listOf({} to "HTTP Error 500", { server.shutdown() } to "HTTP Error 499")) { // the server's error, then no server
            failure()
            sheet.requireView().findViewById<Button>(R.id.E4).performClick()
            // Waits for a showing dialog with exactly this round's title, so the dialog dismissed
            // at the end of the previous round does not count.
            until { ShadowAlertDialog.getLatestAlertDialog()?.let { it.isShowing && shadowOf(it).title == title } == true }
            assertEquals(View.VISIBLE, sheet.requireView().findViewById<Button>(R.id.E4).visibility) // the request can be sent again
            ShadowAlertDialog.getLatestAlertDialog().dismiss()
        }
    }

    @Test
    fun walletShowsACardForStoredClaims() {
        val claims = listOf(Claim.Type.SUBJECT to "s-1", Claim.Type.GIVEN_NAME to "Ann", Claim.Type.FAMILY_NAME to "Lee")
            .map { (t, v) -> Claim.newBuilder().setType(t).setValue(ByteString.copyFromUtf8(v)).build() }
        open(WalletRootFragment()) {
            AppSettings.customEncryptionKey = "k".repeat(64).toByteArray() // the key the app lock hands over
            // Runs inside prepare, so the store is opened fresh, the three claims are written and
            // onIntegrationChanged(true) is called before WalletRootFragment is committed.
            await<Unit> { done -> PostRegRealmManager.unlockData(AppSettings.customEncryptionKey!!, fresh = true) { done(Unit) } }
            await<Unit> { done -> PostRegRealmManager.updateClaims(claims) { done(Unit) } }
            activity.onIntegrationChanged(true)
        }
        // Done once the wallet container holds a SelectCardFragment whose first child view has the
        // content description of string V4.
        until { (activity.supportFragmentManager.findFragmentById(R.id.wallet_container) as? SelectCardFragment)
            ?.view?.findViewById<FrameLayout>(R.id.E2)?.getChildAt(0)?.contentDescription == activity.getString(R.string.V4) }
    }

    /** The manual entry screen for a stored card with no claims entered */
    private fun manualEntry() = ManualEntryFragment().also { screen ->
        open(screen) {
            // The card is stored and then selected in the activity's SelectedDocumentViewModel,
            // all before ManualEntryFragment is committed.
            await<Unit> { done -> RealmManager.unlockData(activity, ByteArray(64) { 7 }, clearRealm = true) { done(Unit) } }
            val card = PIIGroup().apply { groupId = 1; document = "test_card"; title = "ca_on"; name = "Card" }
            await<Unit> { done -> RealmManager.updatePIIGroup(card) { done(Unit) } }
            ViewModelProvider(activity)[SelectedDocumentViewModel::class.java].selectDocument(card)
        }
    }

    @Test
    fun savingACardWithNothingEnteredReturnsToTheChecklist() {
        // Saving with no claims entered must still navigate back to DocumentsFragment.
        manualEntry().requireView().findViewById<Button>(R.id.n0).performClick()
        until { main is DocumentsFragment }
    }

    @Test
    fun theHomeAddressToConfirmLeavesOutClaimsTheCardLacks() {
        val piis = listOf("street_address" to "1 Main St", "region" to "ON", "country" to null).map { (id, v) -> PIIObject(value = v, identifier = id) }
        // buildAddressText is private and is reached by reflection. With street, region and a null
        // country, the expected text is 1 Main St, then a newline and space and ON, then a newline
        // and space and Canada.
        val address = ManualEntryFragment::class.java.getDeclaredMethod("buildAddressText", List::class.java)
            .apply { isAccessible = true }.invoke(manualEntry(), piis)
        assertEquals("1 Main St\n ON\n Canada", address)
    }

    @Test
    fun aRecycledManualEntryRowTakesItsOwnClaimsInputType() {
        // Binds the same holder first as a BIRTHDATE row and then as GIVEN_NAME, as recycling
        // would. The second bind must restore the field's original input type.
        val holder = ManualEntryAdapter().onCreateViewHolder(FrameLayout(activity), 0)
        val field = holder.itemView.findViewById<TextView>(R.id.j5)
        val plain = field.inputType
        holder.bind(PIIObject(_type = Claim.Type.BIRTHDATE.number, identifier = "birthdate"))
        holder.bind(PIIObject(_type = Claim.Type.GIVEN_NAME.number, identifier = "given_name"))
        assertEquals(plain, field.inputType)
    }

    @Test
    fun manualEntryRowsSetFromAnotherThreadChangeOnlyWithTheirRefresh() {
        val adapter = ManualEntryAdapter()
        // setItems runs on another thread that is joined. The count stays 0 until the main looper
        // is idled, so the change is only seen through a posted refresh.
        Thread { adapter.setItems(mutableListOf(PIIObject(identifier = "given_name"))) }.apply { start(); join() }
        assertEquals(0, adapter.itemCount)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, adapter.itemCount)
    }

    /** The request screen alone, with a listener that records the decisions. */
    private fun request(ial: Int, decisions: MutableList<Pair<Boolean?, Int>>) = RequestsFragment().apply {
        // ialAchieved is 1 and the transaction's state is set to the requested ial, so request(2)
        // asks for more than was achieved.
        PostRegSettings.ialAchieved = 1
        // A plain AppCompatActivity hosts the dialog. The transaction, carrying code 1234, is set
        // on that activity's ActiveRequestViewModel before show.
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ViewModelProvider(host)[ActiveRequestViewModel::class.java].setTransaction(Transaction("1700000000", EidmeRequest.Requestor.getDefaultInstance(),
            "tx-1", Transaction.Type.ONLINE_PROTOBUF, EidmeRequest.ClaimsRequest.getDefaultInstance(), "1234", 0L, ByteString.EMPTY).apply { state = ial })
        listener = object : RequestsFragment.Listener {
            // Only this callback records anything: the approval flag and the number of claims
            // sent.
            override fun onClaimsDecision(approved: Boolean?, claims: Claims, context: Context) { decisions += approved to claims.claimsCount }
            override fun onClaimsDecisionWithRequest(approved: Boolean?, claims: Claims, context: Context, request: Transaction) {}
            override fun onClaimsDecisionNoContext(approved: Boolean?, claims: Claims) {}
            override fun onClaimsDecisionCbor(approved: Boolean, claims: Claims, context: Context) {}
        }
        show(host.supportFragmentManager, "request")
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun requestCodeChoicesAreTheCodeAndThreeDecoysWithNoDigitInTheSamePlace() {
        val screen = request(1, mutableListOf())
        val codes = { listOf(R.id.W3, R.id.X3, R.id.Y3, R.id.Z3).map { screen.requireView().findViewById<Button>(it).text.toString() } }
        // Waits until all four buttons show four characters.
        until { codes().all { it.length == 4 } }
        val shown = codes()
        assertTrue(shown.toString(), "1234" in shown)
        // Compares each of the 6 pairs (a < b among 4 codes) digit by digit. No position may hold
        // the same digit in any two codes.
        for (a in 0..3) for (b in a + 1..3) assertTrue(shown.toString(), (0..3).none { shown[a][it] == shown[b][it] })
    }

    @Test
    fun requestAboveTheAchievedLevelIsRefused() {
        val decisions = mutableListOf<Pair<Boolean?, Int>>()
        request(2, decisions)
        // The refusal appears as an alert. Its positive button must send false with zero claims,
        // exactly once.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false to 0), decisions)
    }

    @Test
    fun aCardBackScannedBeforeItsFrontIsKept() {
        val screen = ScanCardFragment()
        open(screen)
        // A successful back result is handed straight to the private cardScanListener, read by
        // reflection, with no front scanned before it.
        val back = PassportResult().apply { success = true }
        val listener = ScanCardFragment::class.java.getDeclaredField("cardScanListener").apply { isAccessible = true }.get(screen) as CardScanListener
        listener.onCardScanned(back)
        shadowOf(Looper.getMainLooper()).idle()
        // assertSame requires the very same result object to be kept as cardBackProcessingResult.
        assertSame(back, ViewModelProvider(activity)[SelectedDocumentViewModel::class.java].cardBackProcessingResult.value)
    }

    @Test
    fun leavingTheCardScanCancelsItsTimeout() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        val screen = ScanCardFragment()
        // A drivers_licence document under ca_on is selected and the camera permission granted, so
        // the tap below can start a scan.
        open(screen) { ViewModelProvider(activity)[SelectedDocumentViewModel::class.java].selectDocument(PIIGroup().apply { document = "drivers_licence"; title = "ca_on" }) }
        screen.requireView().findViewById<android.view.View>(R.id.t4).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Replacing the screen with an empty Fragment takes it off screen. Its private scheduler,
        // read by reflection, must then be shut down.
        activity.supportFragmentManager.beginTransaction().replace(R.id.Q2, Fragment()).commit()
        shadowOf(Looper.getMainLooper()).idle()
        val timeout = ScanCardFragment::class.java.getDeclaredField("scheduler").apply { isAccessible = true }.get(screen) as ScheduledExecutorService
        assertTrue(timeout.isShutdown)
    }

    @Test
    fun theHelpSheetComesBackWithItsLinkAfterARotation() {
        val controller = Robolectric.buildActivity(EidMeActivity::class.java).setup()
        Utils.showHelpSheet(controller.get().supportFragmentManager, "https://help.example/guide.html")
        shadowOf(Looper.getMainLooper()).idle()
        // recreate destroys and rebuilds the activity, so the sheet found by the tag
        // ModalBottomSheet afterwards is a new instance. The click must still open the original
        // link.
        controller.recreate()
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = controller.get().supportFragmentManager.findFragmentByTag("ModalBottomSheet") as HelpBottomSheetDialog
        sheet.requireView().findViewById<TextView>(R.id.o5).performClick()
        assertEquals("https://help.example/guide.html", shadowOf(controller.get()).nextStartedActivity.data.toString())
    }
}

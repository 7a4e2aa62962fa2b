package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.app.AlertDialog
import android.content.Context
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claims
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import com.google.protobuf.ByteString
import io.realm.Realm
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** The request screen's rules, the screen alone in an activity with a listener that records the decisions. */
@RunWith(RobolectricTestRunner::class)
class RequestRulesTest {
    private val decisions = mutableListOf<Pair<Boolean?, Int>>()

    private fun open(ial: Int): RequestsFragment {
        val app = RuntimeEnvironment.getApplication()
        AppSettings.initialize(app)
        PostRegSettings.init(app)
        AppSettings.clearPreferences() // settings outlive a test
        PostRegSettings.clear()
        Realm.init(app)
        EidAPI.initialize(app)
        PostRegSettings.ialAchieved = 1
        AppSettings.enableDebugToasts = false
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ViewModelProvider(activity)[ActiveRequestViewModel::class.java].setTransaction(Transaction("1700000000",
            EidmeRequest.Requestor.newBuilder().setRelyingPartyName("Shop").build(), "tx-1", Transaction.Type.ONLINE_PROTOBUF,
            EidmeRequest.ClaimsRequest.getDefaultInstance(), "1234", 0L, ByteString.EMPTY).apply { state = ial })
        return RequestsFragment().apply {
            listener = object : RequestsFragment.Listener {
                override fun onClaimsDecision(approved: Boolean?, claims: Claims, context: Context) { decisions += approved to claims.claimsCount }
                override fun onClaimsDecisionWithRequest(approved: Boolean?, claims: Claims, context: Context, request: Transaction) {}
                override fun onClaimsDecisionNoContext(approved: Boolean?, claims: Claims) {}
                override fun onClaimsDecisionCbor(approved: Boolean, claims: Claims, context: Context) {}
            }
            show(activity.supportFragmentManager, "request")
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun codeChoicesAreTheCodeAndThreeDecoysWithNoDigitInTheSamePlace() {
        val screen = open(1)
        val codes = { listOf(R.id.W3, R.id.X3, R.id.Y3, R.id.Z3).map { screen.requireView().findViewById<Button>(it).text.toString() } }
        for (i in 0..100) { if (codes().all { it.length == 4 }) break; Thread.sleep(20); shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)) }
        val shown = codes()
        assertTrue(shown.toString(), "1234" in shown)
        for (a in 0..3) for (b in a + 1..3) assertTrue(shown.toString(), (0..3).none { shown[a][it] == shown[b][it] })
    }

    @Test
    fun requestAboveTheAchievedLevelIsRefused() {
        open(2)
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false to 0), decisions)
    }
}

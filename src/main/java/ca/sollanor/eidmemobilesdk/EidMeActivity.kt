package ca.sollanor.eidmemobilesdk

import android.content.Intent
import android.net.Uri
import android.nfc.NfcAdapter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthActivity
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.fragments.postReg.RequestsFragment
import ca.sollanor.eidmemobilesdk.helpers.IntegratedTransactionHelper
import ca.sollanor.eidmemobilesdk.helpers.RequestsHelper
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.PermissionsViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import ca.sollanor.eidmemobilesdk.viewModels.hideSpinner
import java.lang.ref.WeakReference

/**
 * The activity that hosts the SDK: it takes the device-credential results (AuthActivity), keeps
 * the file the app was opened with for the wallet's import, and shows the request screen for the
 * active request, answered through RequestsHelper; once answered the request is cleared (the
 * history reloads) and an integrated transaction's outcome is reported with issuance.complete.
 */
open class EidMeActivity : AuthActivity(), RequestsHelper.Listener {
    companion object {
        var MainActivityContext: WeakReference<AppCompatActivity>? = null
        var activityRef: WeakReference<AppCompatActivity>? = null

        /** A file given to the app, waiting for the wallet to import it. */
        var pendingUri: Uri? = null

        /** Called when a file arrives while the wallet is showing. */
        var uriWatcher: (() -> Unit)? = null

        private var requests = ArrayList<Transaction>()

        fun setRequests(requests: ArrayList<Transaction>) {
            this.requests = requests
        }
    }

    /** Whether the wallet of a registered identity is showing. */
    var isRegistered = false
        private set

    fun onIntegrationChanged(registered: Boolean) {
        isRegistered = registered
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The SDK's settings are read as soon as the host configures EIDMeMainFragmentBuilder.
        AppSettings.initialize(applicationContext)
        PostRegSettings.init(applicationContext)
        EidAPI.initialize(applicationContext)
        MainActivityContext = WeakReference(this)
        activityRef = WeakReference(this)
        takeUri(intent)
        // The app lock prompts for the device credential from this activity.
        ViewModelProvider(this)[AppLockViewModel::class.java].authenticate(this)

        ViewModelProvider(this)[ActiveRequestViewModel::class.java].transaction.observe(this) { transaction ->
            if (transaction != null && supportFragmentManager.findFragmentByTag(RequestsFragment::class.java.name) == null) {
                RequestsFragment().apply { listener = RequestsHelper(this@EidMeActivity, this@EidMeActivity) }
                    .show(supportFragmentManager, RequestsFragment::class.java.name)
            }
        }
    }

    /** result: the integrated transaction's status (200 approved, 199 declined, a redirect's HTTP status, -1). */
    override fun onRequestComplete(result: Int?) {
        Handler(Looper.getMainLooper()).post {
            hideSpinner(this)
            ViewModelProvider(this)[ActiveRequestViewModel::class.java].setTransaction(null)
            // An integrated transaction ends the registration: a shared answer opens the wallet.
            val shared = result != null && result in 200..299
            if (result != null) IntegratedTransactionHelper.complete(shared) { completed ->
                if (completed && shared) {
                    AppSettings.registered = true
                    supportFragmentManager.fragments.filterIsInstance<EIDMeMainFragment>().firstOrNull()?.onDataUnlocked()
                }
            }
        }
    }

    /**
     * Posts each answer to the screens waiting on PermissionsViewModel, by PermissionsHelper's
     * request codes: Bluetooth first, camera second, location third, notifications fourth.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val granted = grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }
        val viewModel = ViewModelProvider(this)[PermissionsViewModel::class.java]
        if (!granted) viewModel.onPermissionDenied(grantResults.none { it == PackageManager.PERMISSION_GRANTED })
        when (requestCode) {
            54 -> viewModel.setFirstPermission(granted)
            52 -> viewModel.setSecondPermission(granted)
            53 -> viewModel.setThirdPermission(granted)
            55 -> viewModel.setFourthPermission(granted)
        }
    }

    /** A chip held to the phone goes to the submission helper, which hands it to the screen waiting for it. */
    override fun onResume() {
        super.onResume()
        NfcAdapter.getDefaultAdapter(this)?.enableReaderMode(this, { tag ->
            ViewModelProvider(this)[SubmissionViewModel::class.java].helper.value?.onTagDiscovered(tag)
        }, NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null)
    }

    override fun onPause() {
        NfcAdapter.getDefaultAdapter(this)?.disableReaderMode(this)
        super.onPause()
    }

    /** Each touch restarts the main fragment's five idle minutes before the auto lock. */
    override fun onUserInteraction() {
        super.onUserInteraction()
        supportFragmentManager.fragments.filterIsInstance<EIDMeMainFragment>().firstOrNull()?.resetAutoLockTimer()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        takeUri(intent)
    }

    private fun takeUri(intent: Intent?) {
        val uri = intent?.data ?: return
        pendingUri = uri
        uriWatcher?.invoke()
    }
}

/*
 * Runs an identity transfer from this device: after the user confirms, it watches the transfer
 * view model for completion and asks an IdentityTransferService for a transfer code. When a code
 * arrives, it shows a transfer fragment and builds submission JSON from location, phone info and
 * stored PII. It then waits for a public key from either the service's waitToStoreData callback or
 * the view model's publicKey LiveData; whichever comes first encrypts the JSON and stores it. A
 * ten-minute timer shows a timeout failure if neither source delivers in time. The singleton
 * fields hold the fragment, view model, service and two forever-observers across calls, and each
 * observer is removed before it is replaced.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthActivity
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.IdentityTransferService
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.ProofingService
import ca.sollanor.eidmemobilesdk.fragments.postReg.IdentityTransferViewModalFrag
import ca.sollanor.eidmemobilesdk.fragments.preReg.IdentityTransferFailFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.IdentityTransferFailureScenario
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.IdentityTransferViewModel
import ca.sollanor.eidmemobilesdk.viewModels.PostRegIdentityTransferViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.viewModels.showSpinnerWithText
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmemobilesdk.views.IdentityTransferView
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * As a singleton, its fields live for the whole process and are shared by every transfer started
 * from any activity.
 */
object BeginIdentityTransferHelper {
    // Track the current fragment and view model
    private var currentFragment: Fragment? = null
    /**
     * Both beginIdentityTransfer and prepSubmissionAndAwaitKey reassign this from the activity's
     * ViewModelProvider, and observers are removed through whichever instance is held at that
     * moment.
     */
    private var transferViewModel: IdentityTransferViewModel? = null
    /**
     * Created by initService; prepSubmissionAndAwaitKey builds one only when this is null, so a
     * service made by beginIdentityTransfer is reused.
     */
    private var transferService: IdentityTransferService? = null
    /**
     * Registered with observeForever, so no lifecycle removes it; beginIdentityTransfer removes
     * the previous one before registering another.
     */
    private var inProgressObserver: Observer<Boolean?>? = null
    /**
     * Also a forever-observer, cleared only through removePublicKeyObserver.
     */
    private var publicKeyObserver: Observer<String?>? = null

    /**
     * Initiates the identity transfer flow with a confirmation dialog
     * @param activity The activity context
     * @param callback Callback to be invoked with the fragment when it's displayed
     */
    fun askToBeginIdentityTransfer(activity: AuthActivity, callback: (Fragment) -> Unit = {}) {
        // Only the positive button starts the transfer; the negative button just dismisses the
        // dialog and changes no state.
        EidMeDialogBuilder(activity)
            .setTitle(R.string.B5)
            .setMessage(R.string.M)
            .setPositiveButton(R.string.s1) { _, _ ->
                beginIdentityTransfer(activity, callback)
            }
            .setNegativeButton(R.string.e) { dialog, _ ->
                dialog.dismiss()
            }
            .show()
    }

    /**
     * Handles the identity transfer process
     */
    fun beginIdentityTransfer(activity: AuthActivity, callback: (Fragment) -> Unit = {}) {
        PostRegSettings.begunIdentityTransferAt = System.currentTimeMillis()
        // A new transfer stores its documents once, whatever an earlier one stored.
        PostRegSettings.hasStoredTransferDocs = false

        // This runs before transferViewModel is reassigned, so the old observer is detached from
        // the view model it was attached to.
        inProgressObserver?.let { transferViewModel?.inProgress?.removeObserver(it) }
        transferViewModel = ViewModelProvider(activity)
            .get(IdentityTransferViewModel::class.java)
        // A value left from an earlier transfer is delivered at once on registration and is
        // skipped.
        var staleDelivery = transferViewModel?.inProgress?.value != null
        // The lambda captures the flag, so at most one delivery is skipped. For example, with true
        // left over, the immediate replay is ignored and the next real update reaches
        // onTransferComplete. With null, nothing is skipped.
        inProgressObserver = Observer<Boolean?> {
            if (staleDelivery) staleDelivery = false else onTransferComplete(activity, it)
        }
        // LiveData requires observeForever on the main thread, which this call path assumes.
        transferViewModel?.inProgress?.observeForever(inProgressObserver!!)

        showSpinnerWithText(activity, "Starting transfer")

        // Create the transfer service
        initService(activity, callback)
        // Results come back through the Listener built in initService. initService has to run
        // first because it replaces transferService with a service wired to this activity and
        // callback.
        transferService?.requestIdentityTransfer()
    }

    /**
     * Creates the appropriate identity transfer fragment based on app settings
     */
    fun createIdentityTransferFragment(fragmentManager: FragmentManager): Fragment {
        // The modal fragment is shown right away. The plain IdentityTransferView is only
        // constructed here and returned for the caller to display.
        return if (AppSettings.isEidStandard) {
            Log.d("BeginIdentityTransfer", "displaying IdentityTransferViewModalFrag")
            // The inner return exits the function directly with the same fragment the
            // if-expression would yield.
            return IdentityTransferViewModalFrag().apply {
                show(fragmentManager, "IdTransferViewModal")
            }
        } else {
            Log.d("BeginIdentityTransfer", "displaying IdentityTransferView")
            IdentityTransferView()
        }
    }

    /**
     * Prepares the submission data and awaits the public key
     */
    fun prepSubmissionAndAwaitKey(
        activity: AuthActivity,
    ) {
        transferViewModel = ViewModelProvider(activity)
            .get(IdentityTransferViewModel::class.java)
        // Keeps an existing service, so a service from beginIdentityTransfer isn't replaced with
        // one that lacks its fragment callback.
        if (transferService == null) {
            initService(activity)
        }

        Log.d("BeginIdentityTransfer", "TransferProgress: Awaiting key")

        // The callback runs only after location, phone info, store unlocking and PII retrieval
        // have all finished.
        getSubmissionJSONData(activity) { submissionData ->
            Log.d("BeginIdentityTransfer", "TransferProgress: Sub data ready Awaiting key")

            // Posted to the main thread because the observer registration below needs it.
            Handler(Looper.getMainLooper()).post {
                // Shared by the timer, the service callback and the LiveData observer. The first
                // path to set it true handles the outcome, and the later ones do nothing.
                var tooLate = false
                val timeoutExecutor = Executors.newSingleThreadScheduledExecutor()
                timeoutExecutor.let {
                    try {
                        // After ten minutes without a key, this marks the wait as over and clears
                        // waitingToSendData. It then posts the UI teardown and the SOURCE_TIMEOUT
                        // failure dialog to the main thread.
                        it.schedule({
                            tooLate = true

                            Log.d("BeginIdentityTransfer", "remove idv")
                            AppSettings.waitingToSendData = false
                            Handler(Looper.getMainLooper()).post {
                                removePublicKeyObserver()
                                // Relies on onTransferCodeReceived having set currentFragment
                                // earlier.
                                val f = currentFragment!!
                                val fm = activity.supportFragmentManager
                                dismissIdentityTransferFragment(f, fm)
                                IdentityTransferFailFragment()
                                    .setFailureScenario(IdentityTransferFailureScenario.SOURCE_TIMEOUT)
                                    .show(activity.supportFragmentManager, "Fail")
                            }
                        }, 10,
                            TimeUnit.MINUTES)
                        // The scheduled task still runs after shutdown, and the thread then ends.
                        it.shutdown()
                    } catch (e: Exception) {
                        Log.d("BeginIdentityTransfer", "Executor failed $e")
                    }
                }

                Log.d("BeginIdentityTransfer", "TransferProgress: Waiting for pub key")
                // This callback may arrive off the main thread, so observer removal is posted
                // while encryption runs directly.
                transferService?.waitToStoreData {
                    if (!tooLate) {
                        tooLate = true
                        // Cancels the pending ten-minute task so the timeout dialog can't follow a
                        // received key.
                        timeoutExecutor.shutdownNow()
                        Handler(Looper.getMainLooper()).post { removePublicKeyObserver() }
                        onPublicKeyReceived(activity, submissionData, it)
                    }
                }

                // Drops any observer from an earlier wait before a new one is registered.
                removePublicKeyObserver()
                // A key left from an earlier transfer is delivered at once on registration and
                // is skipped.
                var staleKey = transferViewModel?.publicKey?.value != null
                // Null keys are ignored, so only a non-null value that arrives before the timeout
                // or the service callback continues the flow.
                publicKeyObserver = Observer<String?> { pubKey ->
                    if (staleKey) {
                        staleKey = false
                    } else if (!tooLate && pubKey != null) {
                        tooLate = true
                        timeoutExecutor.shutdownNow()
                        removePublicKeyObserver()
                        onPublicKeyReceived(activity, submissionData, pubKey)
                    }
                }
                transferViewModel?.publicKey?.observeForever(publicKeyObserver!!)
            }
        }
    }

    private fun removePublicKeyObserver() {
        publicKeyObserver?.let { transferViewModel?.publicKey?.removeObserver(it) }
        publicKeyObserver = null
    }

    fun dismissIdentityTransferFragment(idv: Fragment, fragmentManager: FragmentManager) {
        // A modal is dismissed directly. Any other fragment is removed by popping the top
        // back-stack entry.
        if (idv is IdentityTransferViewModalFrag) {
            Log.d("BeginIdentityTransfer", "dismissing modal frag")
            idv.dismiss()
        } else {
            Log.d("BeginIdentityTransfer", "removing idv frag")
            Handler(Looper.getMainLooper()).post {
                try {
                    // popBackStack after state is saved would throw, so in that case the fragment
                    // is left in place and only a warning is logged.
                    if (!fragmentManager.isStateSaved) {
                        fragmentManager.popBackStack()
                    } else {
                        Log.w("BeginIdentityTransfer", "State is already saved, can't pop back stack.")
                    }
                } catch (e: IllegalStateException) {
                    Log.e("BeginIdentityTransfer", "Error popping back stack: ${e.message}")
                }
            }
        }
    }

    /**
     * Fetches submission data asynchronously
     */
    private fun getSubmissionJSONData(
        context: Context,
        callback: (JSONObject) -> Unit
    ) {
        Handler(Looper.getMainLooper()).post {
            LocationHelper.requestLocation(context) { location ->
                val locationParam = location?.let { "${it.latitude},${it.longitude}" } ?: "0,0"
                Log.d("BeginIdentityTransfer", "Got location")

                SubmissionHelper.updatePhoneInfo(locationParam) {
                    Log.d("BeginIdentityTransfer", "Updated Phone Info")

                    // The registration store, which a wallet started after a restart hasn't
                    // opened, is opened with the app's key first (as the wallet's reopened
                    // transfer does).
                    val activity = context as AppCompatActivity
                    // Requires AppLockViewModel.keyData to hold a value already; the non-null
                    // assertion throws if it doesn't.
                    RealmManager.unlockData(activity, ViewModelProvider(activity)[AppLockViewModel::class.java].keyData.value!!) {
                        RealmManager.getAllPII { piis ->
                            Log.d("BeginIdentityTransfer", "Got all PII")

                            // The submission JSON is built only from the retrieved PII, with null
                            // passed as the second argument.
                            val submissionData = ProofingService.buildSubmissionJson(piis, null)
                            Log.d("BeginIdentityTransfer", "Returning")
                            callback(submissionData)
                        }
                    }
                }
            }
        }
    }

    /**
     * Creates the identity transfer service
     */
    private fun initService(
        activity: AuthActivity,
        callback: (Fragment) -> Unit = {},
    ) {
        // The listener's callbacks drive the rest of the flow: a code opens the fragment and key
        // wait, a stored result updates the post-registration view model, and errors end the wait.
        transferService = IdentityTransferService(object : IdentityTransferService.Listener {
            override fun onTransferCodeReceived(code: String) {
                // True while waiting to send data. The timeout, the key arriving, and the RPC and
                // HTTP error paths set it back to false.
                AppSettings.waitingToSendData = true
                showSpinner(activity)

                // For the modal case the fragment is already showing; either way, the caller's
                // callback receives it.
                currentFragment = createIdentityTransferFragment(activity.supportFragmentManager)
                val compFrag = currentFragment!!
                callback(compFrag)
                // Posted so it runs after the current main-thread work. If the fragment has no
                // view by then, the safe calls leave the code text unset.
                Handler(Looper.getMainLooper()).post { compFrag.view?.findViewById<TextView>(R.id.Z4)?.text = code }

                Log.d("BeginIdentityTransfer", "Got TC - $code")
                // Continues into data gathering and the public-key wait now that the code is
                // known.
                prepSubmissionAndAwaitKey(activity)
            }

            override fun onTransferStored(aBoolean: Boolean) {
                // Posted so the view model update happens on the main thread whatever thread
                // reports the result.
                Handler(Looper.getMainLooper()).post {
                    ViewModelProvider(activity)
                        .get(PostRegIdentityTransferViewModel::class.java)
                        .setTransferEnabled(aBoolean)
                }
            }

            override fun onAuthRequired(runnable: (Runnable) -> Unit) {
                AppSettings.waitingToSendData = false
                TODO("Not yet implemented")
            }

            override fun onRpcError(service: EidAPI, e: JSONRPCException) {
                AppSettings.waitingToSendData = false
                // Code 415 unregisters the user. Any other RPC error is logged and shown in an
                // error dialog.
                if (e.code == 415) {
                    UnregisterHelper.unregisterUser(activity)
                } else {
                    Log.e("BeginIdentityTransfer", "ERROR: ${e.code} ${e.message}")
                    ErrorDialogHelper.showError(e, activity)
                }
            }

            override fun onHttpError(service: EidAPI, e: EidAPI.HTTPError) {
                Log.d("TransferProgress", "HTTP Error ${e.statusCode} 7")

                AppSettings.waitingToSendData = false
                // Same 415 handling as the RPC path, but other HTTP errors are only logged and no
                // dialog is shown.
                if (e.statusCode == 415) {
                    UnregisterHelper.unregisterUser(activity)
                } else {
                    Log.e("BeginIdentityTransfer", "${e.title}  ${e.message}")
                }
            }
        })
    }

    /**
     * Called when the transfer completion state changes
     */
    private fun onTransferComplete(activity: AuthActivity, complete: Boolean?) {
        Log.d("BeginIdentityTransfer", "TransferProgress: Got complete update - $complete")
        // Only true unregisters; false or null is just logged.
        if (complete == true) {
            UnregisterHelper.unregister(currentFragment, activity, true)
        }
    }

    /**
     * Called when a public key is received
     */
    private fun onPublicKeyReceived(
        activity: AppCompatActivity,
        submissionData: JSONObject,
        pubKey: String
    ) {
        Log.d("BeginIdentityTransfer", "TransferProgress: Got pub key notif $pubKey")
        AppSettings.waitingToSendData = false

        // Looks for both fragment kinds among the activity's fragments, because either one may be
        // showing depending on AppSettings.isEidStandard.
        val idv = activity.supportFragmentManager.fragments.firstOrNull {
            it is IdentityTransferView
        }

        if (idv != null) {
            (idv as IdentityTransferView).showImageViewLater()
        }

        val idvModal = activity.supportFragmentManager.fragments.firstOrNull {
            it is IdentityTransferViewModalFrag
        }
        if (idvModal != null) {
            (idvModal as IdentityTransferViewModalFrag).showImageView()
        }

        Log.d("BeginIdentityTransfer", "Storing docs")
        showSpinner(activity)
        showSpinnerWithText(activity, "Waiting for completion")
        Log.d("BeginIdentityTransfer", "Public key: $pubKey")

        try {
            // Strips every backslash before decoding, for example "ab\/cd" becomes "ab/cd".
            val cleanKey = pubKey.replace("\\", "")
            val keyBytes: ByteArray = Base64.decode(cleanKey, Base64.NO_WRAP)
            val publicKey = PublicKeyReader(keyBytes).toPublicKey()
            val bs = submissionData.toString().toByteArray()
            // The serialized submission JSON is encrypted with the received key by the native
            // hybrid routine.
            val encryptedDataBytes = NativeCrypto.encryptHybridWithKey(publicKey, bs)
            // Documents are stored only while this flag is false; beginIdentityTransfer resets it
            // at the start of each transfer.
            if (!PostRegSettings.hasStoredTransferDocs) {
                Log.d("BeginIdentityTransfer", "TransferProgress: Storing documents")
                // A null encryption result throws here and lands in the catch below, so nothing is
                // stored.
                transferService?.storeIdentityDocuments(Base64.encodeToString(
                    encryptedDataBytes ?: throw IllegalStateException("Encryption returned no data"),
                    Base64.NO_WRAP
                ))
            }
        } catch (e: Exception) {
            // Any failure in decoding, key parsing or encryption is only logged, and no documents
            // are stored.
            Log.d("BeginIdentityTransfer", "Attempt 2 fail ${e.message}")
        }
    }
}

/*
 * Runs the SDK's main screen flow from one fragment. When its view is created it copies the launch
 * arguments into AppSettings and observes activity-scoped view models for app lock, registration
 * progress and accessibility. It then chooses what comes first: scanning one document, the wallet,
 * a migration, onboarding, or waiting for authentication. Once a key is available, unlockWithKey
 * opens local data through RealmManager, and onDataUnlocked routes to in-person registration,
 * identity transfer, document adding, the wallet or the first launch screen. Most state lives in
 * AppSettings and the view models, so settings must be written before the routing that reads them.
 * A single-thread scheduled executor drives a five-minute auto lock.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.ScanningMode
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.AppU2F
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.EidLegacyMigration
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult
import ca.sollanor.eidmemobilesdk.dataModels.ScannedDocumentsResult
import ca.sollanor.eidmemobilesdk.dataModels.VerificationResult
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.FetchMapsKeyListener
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.FetchMapsKeyService
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.digitalWallet.WalletRootFragment
import ca.sollanor.eidmemobilesdk.fragments.postReg.LockScreenFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.DebugSettingsFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.DocumentsFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.IdentityTransferFailFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.IdentityTransferFailureScenario
import ca.sollanor.eidmemobilesdk.fragments.preReg.OnboardingFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.ProgressSpinnerFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.RegistrationProgressBarFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.ScanningFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.SelfieFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.StartingFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.UnlockConsentFragment
import ca.sollanor.eidmemobilesdk.helpers.AutomateRegObjectState
import ca.sollanor.eidmemobilesdk.helpers.FirebaseHelper
import ca.sollanor.eidmemobilesdk.helpers.FirebaseMessageManager
import ca.sollanor.eidmemobilesdk.helpers.IdentityTransferHelper
import ca.sollanor.eidmemobilesdk.helpers.InPersonRegisterHelper
import ca.sollanor.eidmemobilesdk.helpers.IssuanceHelper
import ca.sollanor.eidmemobilesdk.helpers.RegistrationHelper
import ca.sollanor.eidmemobilesdk.helpers.ShakeListener
import ca.sollanor.eidmemobilesdk.helpers.SubmissionHelper
import ca.sollanor.eidmemobilesdk.helpers.UnregisterHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AccessibilityViewModel
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.PostRegIdentityTransferViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import ca.sollanor.eidmemobilesdk.viewModels.hideSpinner
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.viewModels.showSpinnerWithText
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

import app.auth.AuthActivity
import app.auth.AuthProvider

import java.util.ArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

/**
 * The fragment is also the error listener for InPersonRegisterHelper; onError clears the
 * registration settings and shows an info dialog.
 */
class EIDMeMainFragment : Fragment(), InPersonRegisterHelper.ErrorListener {

    /**
     * Host callback that receives scan, verification, issuance and app lock results. While it is
     * null, those results are dropped.
     */
    private var listener: Listener? = null
    private var builder: EIDMeMainFragmentBuilder? = null

    /**
     * Spinner fragment kept in the H3 frame. It is recreated by initLiveData and resetApp, and it
     * is lateinit, so resetApp needs initLiveData to have run first.
     */
    private lateinit var progressFragment: ProgressSpinnerFragment

    /**
     * Activity-scoped and assigned in initLiveData. Every later reader, including onResume and the
     * unlock paths, relies on that assignment having happened.
     */
    internal lateinit var appLockViewModel: AppLockViewModel
    private lateinit var regProgressViewModel: RegistrationProgressViewModel
    private lateinit var accessibilityViewModel: AccessibilityViewModel
    /**
     * Registration code taken from the REG_CODE argument or the stored prefill code.
     * onDataUnlockedPost overwrites it and the reset paths clear it.
     */
    private var regCode: String? = null

    /**
     * Guards the one-time part of initLiveData, so a recreated view only attaches its observers
     * again.
     */
    private var initialized = false
    /**
     * Assigned in the one-time part of initLiveData. fetchMapsKey and resetApp read it afterwards.
     */
    internal lateinit var submissionViewModel: SubmissionViewModel
    /**
     * Built in onViewCreated from submissionCallbacks before initLiveData hands it to the
     * submission view model. resetApp can swap in a new one.
     */
    internal lateinit var submissionHelper: SubmissionHelper
    /**
     * Created only when debug shake or custom servers are enabled; a shake opens the debug
     * settings dialog.
     */
    private var shakeListener: ShakeListener? = null
    /**
     * Kept as one instance so that repeated collectTransferredData calls register the same
     * observer object.
     */
    private val transferKeyObserver = Observer<String?> { key -> onTransferPubKey(key) }

    /**
     * Debounce flag for startWallet, cleared five seconds after each start.
     */
    private var walletStarting = false

    /**
     * Called when authentication fails while lock-on-failure is set and auto lock is off. The
     * default does nothing, and only this class can replace it.
     */
    var handleSDKClose: () -> Unit = {}
        private set

    /**
     * Replaced on every timer reset, because an executor that has been shut down rejects new
     * tasks.
     */
    private var autoLockExecutor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()

    /**
     * Only the value "store" triggers a fresh document request; any other key is just logged.
     */
    private fun onTransferPubKey(pubKey: String?) {
        Log.d("EIDMeMainFragment", "TransferProgress: Got pub key notification: $pubKey")
        if (pubKey == "store") {
            IdentityTransferHelper.requestDocuments(requireContext())
        }
    }

    /**
     * Returns true after putting ScanningFragment on screen when a specific document type is set
     * and its side is not BOTH; the caller then stops initializing. For example, a type with side
     * BACK opens scanning, while side BOTH returns false.
     */
    private fun hasScanningDocument(): Boolean {
        if (!AppSettings.getScanSpecificDoc().isNullOrBlank() && AppSettings.getScanSpecificDocSide() != ScanningMode.BOTH) {
            val scanningModeDocType = AppSettings.getScanSpecificDoc()
            parentFragmentManager.replaceMainContent(ScanningFragment.newInstance(scanningModeDocType), null)
            return true
        }
        return false
    }

    /**
     * Opens post-registration data with the key first. The migration is applied inside the unlock
     * callback, so it runs against opened data, and routing then continues as after a normal
     * unlock.
     */
    private fun doMigrations(migration: EidLegacyMigration, appKey: ByteArray) {
        Log.d("EIDMeMainFragment", "Doing migrations")
        PostRegRealmManager.unlockData(
            appKey,
            onUnlock = {
                ApplyMigrationAction(migration, appKey, this)()
                onDataUnlocked()
            }
        )
    }

    /**
     * Fetches the maps key asynchronously and stores it as the pending submission.
     * submissionViewModel must already be assigned, which initLiveData does before calling this.
     */
    private fun fetchMapsKey() {
        FetchMapsKeyService(object : FetchMapsKeyListener {
            override fun onKeyReceived(key: String) {
                Log.d("RegistrationHelper", "Got key!")
                submissionViewModel.setPendingSubmission(key)
            }
        }).fetchKey()
    }

    private fun showDebugSettings() {
        DebugSettingsFragment().show(parentFragmentManager, "Debug Settings")
    }

    /**
     * Copies the launch arguments into AppSettings and returns false only when there are no
     * arguments. A specific-document scan or an offline document scan returns true early, which
     * skips the token fetch and the registration fields below. The offline scan also navigates to
     * the documents screen itself. It is called from initLiveData, resetApp and the unregister
     * callbacks in onDataUnlocked.
     */
    private fun loadParams() : Boolean {
        val args = arguments ?: return false

        AppSettings.setRegisteringFromRPEmail(args.getBoolean("REGISTER_FROM_RP_EMAIL", false))
        AppSettings.setQuerySubmissionData(args.getBoolean("QUERY_SUBMISSION_DATA", false))
        AppSettings.setPortraitMode(args.getBoolean("PORTRAIT_MODE", false))
        AppSettings.setResetOnOpen(args.getBoolean("RESET_ON_OPEN", false))
        AppSettings.setMDL(args.getBoolean("MDL_CAPABLE", false))

        // The server is replaced from ALTERNATE_SERVER only while it still holds the default
        // value. The custom-server check here reads the value stored earlier, because the new
        // value is written further down.
        if (AppSettings.getEidServer() == "https://identity.example" && !AppSettings.getAllowCustomServers()) {
            AppSettings.setEidServer(args.getString("ALTERNATE_SERVER") ?: "https://identity.example")
        }

        // Bundle.getBoolean without a default yields false when the key is absent, and the same
        // holds for the later booleans that have no default.
        AppSettings.setDebugShakeEnabled(args.getBoolean("DEBUG_SHAKE"))

        AppSettings.setHideMainMenuHeaderOptions(args.getBoolean("SHOULD_HIDE_MAIN_VIEW_HEADER_OPTIONS"))

        // A missing client id or secret is stored as an empty string.
        AppSettings.setApiClientId(args.getString("API_CLIENT_ID") ?: "")
        AppSettings.setApiSecret(args.getString("API_KEY") ?: "")
        AppSettings.setUseMinimalUI(args.getBoolean("USE_MINIMAL_UI"))

        AppSettings.setAllowCustomServers(args.getBoolean("ALLOW_CUSTOM_SERVER"))

        AppSettings.setShouldDoCompleteRegistration(args.getBoolean("COMPLETE_REG", false))

        AppSettings.setDisableTransactions(args.getBoolean("DISABLE_TRANSACTIONS", false))

        AppSettings.setSkipNFC(args.getBoolean("NO_NFC", false))

        AppSettings.setSkipSelfie(args.getBoolean("NO_LIVENESS", false))

        // Entries are separated by "+" and each entry is split on "."; its first and last segments
        // form the pair. For example "A.B+C.D" gives (A,B) and (C,D), "A.B.C" gives (A,C), and "X"
        // gives (X,X). A missing argument gives an empty list.
        val blackListArgString = args.getString("BLACKLIST_DOCUMENTS")
        AppSettings.setBlacklistDocuments(blackListArgString?.split("+")?.map { pair ->
            val s = pair.split(".")
            val f = s.first()
            val l = s.last()
            f to l
        } ?: emptyList())

        AppSettings.setOfflineNFCScan(args.getBoolean("OFFLINE_NFC_SCAN", false))

        // An update is flagged whenever the stored version info differs from the argument; a null
        // argument compared with a stored null counts as equal.
        val appVersionInfo = args.getString("APP_VERSION_INFO")
        AppSettings.setRequiresAppInfoUpdate(AppSettings.getAppVersionInfo() != appVersionInfo)
        AppSettings.setAppVersionInfo(appVersionInfo)

        // These six string arguments are required: the !! throws NullPointerException when any of
        // them is missing.
        AppSettings.setContentDescription(args.getString("CONTENT_DESCRIPTION")!!)
        AppSettings.setTitleLabel(args.getString("TITLE_LABEL")!!)
        AppSettings.setInstructionLabel(args.getString("INSTRUCTION_LABEL")!!)
        AppSettings.setLegalTermsURL(args.getString("LEGAL_TERMS_URL")!!)
        AppSettings.setPrivacyURL(args.getString("PRIVACY_URL")!!)
        AppSettings.setHowItWorksURL(args.getString("HOW_IT_WORKS_URL")!!)
        AppSettings.setShowContentDescription(args.getBoolean("SHOW_CONTENT_DESCRIPTION"))
        AppSettings.setShowTitleLabel(args.getBoolean("SHOW_TITLE_LABEL"))
        AppSettings.setShowInstructionLabel(args.getBoolean("SHOW_INSTRUCTION_LABEL"))
        AppSettings.setShowInfoButton(args.getBoolean("SHOW_INFO_BUTTON"))
        // The key is stored as given and may be null.
        AppSettings.setCustomEncryptionKey(args.getByteArray("CUSTOM_ENCRYPTION_KEY"))
        AppSettings.setShowSkipNFCButton(args.getBoolean("SKIP_NFC_ENABLED", false))
        AppSettings.setEnableAutoLock(args.getBoolean("AUTOLOCK", false))
        // VERIFY_IN_PERSON and ACTION_BAR default to true; the other flags here default to false.
        AppSettings.setEnableVerifyInPerson(args.getBoolean("VERIFY_IN_PERSON", true))
        AppSettings.setEnableLearnMoreButton(args.getBoolean("LEARN_MORE_BUTTON", false))
        AppSettings.setEnableActionBar(args.getBoolean("ACTION_BAR", true))
        AppSettings.setEnableQRCode(args.getBoolean("QR_CODE", false))
        AppSettings.setEnableIAL(args.getBoolean("SHOW_IAL", false))
        AppSettings.setEnableIdTransfer(args.getBoolean("ID_TRANSFER", false))
        AppSettings.setPreferNonModalViews(args.getBoolean("PREFER_NON_MODAL_VIEWS", false))
        AppSettings.setContactSupportEmail(args.getString("CONTACT_SUPPORT_EMAIL", "support@identity.example"))
        AppSettings.setEnableDebugToasts(args.getBoolean("ENABLE_DEBUG_TOASTS", false))
        AutomateRegObjectState.setEnabled(args.getBoolean("GENERATE_AUTOMATION_OBJECT_CREATION"))

        // In specific-document mode the side is parsed with ScanningMode.valueOf and falls back to
        // BACK when the argument is absent; an unknown name throws IllegalArgumentException.
        // Offline document scan is forced on, and the method returns before the registration
        // settings are read.
        val scanSpecificDocType = args.getString("SPECIFIC_DOC_SCAN")
        if (!scanSpecificDocType.isNullOrEmpty()) {
            AppSettings.setScanSpecificDoc(scanSpecificDocType)

            val scanSpecificDocTypeSide = args.getString("SPECIFIC_DOC_SCAN_FRONT")
            AppSettings.setScanSpecificDocSide(
                ScanningMode.valueOf(scanSpecificDocTypeSide ?: "BACK")
            )

            AppSettings.setOfflineDocScan(true);

            return true
        } else {
            // Cleared so that a document type from an earlier launch does not persist;
            // hasScanningDocument then returns false.
            AppSettings.setScanSpecificDoc("")
        }

        // Reset on each load, so only this launch's argument can turn offline scanning on.
        AppSettings.setOfflineDocScan(false)
        if (args.getBoolean("OFFLINE_DOC_SCAN", false)) {
            AppSettings.setOfflineDocScan(true)

            Log.d("EIDMeMainFragment", "Attaching Docs Frag 4")
            parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")

            return true
        }

        // The messaging token is fetched only for installs that were never registered.
        if (!AppSettings.getHasBeenRegistered()) {
            // Fetched only when this install has never been registered.
            FirebaseMessageManager.fetchMessagingToken(LoadParamsTokenListener())
        }

        // Registration fields: the subject keeps its stored value unless MAINTAIN_EID is given,
        // the email changes only when PREFILL_EMAIL is present, and the code falls back to the
        // stored prefill code.
        AppSettings.setCheckedInPersonReg(false)
        AppSettings.setSubject(args.getString("MAINTAIN_EID") ?: AppSettings.getSubject())
        AppSettings.setMaintainRegState(args.getBoolean("MAINTAIN_REG_STATE", false))
        args.getString("PREFILL_EMAIL")?.let { AppSettings.setRegEmail(it) }
        regCode = args.getString("REG_CODE") ?: AppSettings.getPrefillRegCode()
        return true
    }

    /**
     * Toggles the C3 and Q2 frames. false hides the frames and their descendants from
     * accessibility services. When the view or a frame is missing, nothing changes.
     */
    private fun setMainImportantForAccessibility(isImportant: Boolean) {
        if (isImportant) {
            Log.d("EIDMeMainFragment", "main fragment important for accessibility")
            view?.findViewById<FrameLayout>(R.id.C3)?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
            view?.findViewById<FrameLayout>(R.id.Q2)?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
        else {
            Log.d("EIDMeMainFragment",
                "main fragment's other frame layouts are *unimportant* for accessibility")
            view?.findViewById<FrameLayout>(R.id.C3)?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
            view?.findViewById<FrameLayout>(R.id.Q2)?.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS
        }
    }

    /**
     * Routing order: pre-registered documents, then in-person registration, then transfer data
     * collection, then adding documents with a complete subject, email and code. Otherwise the
     * launch mode's first screen opens (EIDMeMainFragmentUnlockDataAction), registration by default.
     */
    private fun onDataUnlockedPost(fragment: EIDMeMainFragment, activity: FragmentActivity) {
        // Makes sure the shared AppU2F exists and is initialized before any route uses it.
        ensureAppU2F()

        // This branch is for pre-registered but not registered installs that are not transferring
        // an identity: they go straight to the documents screen.
        if (!AppSettings.isRegistered() && AppSettings.isPreRegistered() && !AppSettings.isTransferringIdentity()) {
            Log.d(
                "EIDMeMainFragment",
                "TransferProgress: Attaching Docs Frag 2 - ${AppSettings.isTransferringIdentity()}"
            )
            parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
            return
        }
        // In-person registration starts with the stored pending transaction id and the stored
        // prefill code.
        if (AppSettings.getDoInPersonReg()) {
            Log.d("EIDMeMainFragment", "Starting helper")
            InPersonRegisterHelper(
                fragment,
                RegistrationHelper(preregCallbacks, AppSettings.getPrefillRegCode()),
                submissionHelper
            ).begin(AppSettings.getPendingTransactionId(), AppSettings.getPrefillRegCode())
        }
        else {
            val subject = AppSettings.getSubject()
            val email = AppSettings.getRegEmail()
            // The regCode field is taken from the stored prefill code at this point, replacing
            // what loadParams set.
            regCode = AppSettings.getPrefillRegCode()
            Log.d("EIDMeMainFragment", "Set regcode from settings")
            // The transfer branch only needs email and code to be non-null, while the next branch
            // needs subject, email and code all non-empty. For example, subject "" with email and
            // code set, and no transfer, falls through to the launch screen.
            if ((AppSettings.isTransferringIdentity() || AppSettings.isTransferRequested()) && email != null && regCode != null) {
                Log.d("EIDMeMainFragment", "TransferProgress: collect transfer data")
                fragment.collectTransferredData(regCode!!)
            }
            else if (!subject.isNullOrEmpty() && !email.isNullOrEmpty() && !regCode.isNullOrEmpty()) {
                // NFC scan attempts start again from zero before documents are added.
                AppSettings.setNfcScanAttempts(0)
                Log.d("EIDMeMainFragment", "subject.isNotEmpty && email.isNotEmpty && regCode.isNotEmpty")
                fragment.beginAddDocuments(subject, email, fragment.regCode!!)
            }
            else {
                // A fresh BooleanRef is created on every call.
                EIDMeMainFragmentUnlockDataAction(kotlin.jvm.internal.Ref.BooleanRef(), fragment)()
            }
        }
    }

    private fun showInfoDialog(fragment: EIDMeMainFragment) {
        EidMeDialogBuilder(fragment.requireContext())
            .setTitle(R.string.Z4)
            .setMessage(R.string.o2)
            .show()
    }

    /**
     * Steps 1 to 7 show the C3 frame and fill it once with RegistrationProgressBarFragment while
     * it has no children. Any other step, such as the -1 posted by startWallet, hides it. Nothing
     * changes while the SCANNING_DOCUMENT argument is true.
     */
    private fun updateLoadingFrame(step: Int) {
        val b = view?.findViewById<FrameLayout>(R.id.C3) ?: return
        if (arguments?.getBoolean("SCANNING_DOCUMENT") == true) return
        if (step in 1..7) {
            b.visibility = View.VISIBLE
            if (b.childCount == 0 && b.visibility == View.VISIBLE)
            try {
                view?.findViewById<FrameLayout>(R.id.C3) ?: return
                parentFragmentManager.beginTransaction()
                    .replace(R.id.C3, RegistrationProgressBarFragment()).commitNow()
            } catch (e: Exception) {
                Log.d("EIDMeMainFragment", "$e")
            }
        }
        else {
            b.visibility = View.GONE
        }
    }

    private fun onAppLockChanged(hasKey: Boolean) {
        // Forwards the appLockEnabled value to the host listener.
        listener?.onAppLockStateChanged(hasKey)
    }

    /**
     * Shows the lock screen at most once at a time. An unlocked or null state restarts the idle
     * timer, so every unlock starts a fresh five minutes; an unlock made elsewhere (the launch
     * prompt, the migration's) passes the lock screen shown here too.
     */
    private fun onLockStateChanged(isLocked: Boolean?) {
        Log.d("EIDMeMainFragment", "isautolocked: ${appLockViewModel.lockState.value}, on resume applockviewmodel.key is null : ${appLockViewModel.keyData.value == null}")
        // LockScreenFragment.isShowing keeps lock screens from stacking. The showing flag is set
        // before show so that a second true value that arrives quickly is ignored.
        if (isLocked == true && !LockScreenFragment.isShowing) {
            appLockViewModel.setLockScreenShowing(true)
            Log.d("EIDMeMainFragment", "TransferProgress: Attaching lock screen from MainFragment resume")
            LockScreenFragment().show(childFragmentManager, "Lock")
        }
        else {
            // Only an explicit false dismisses the lock screen; a null value only restarts the
            // timer.
            if (isLocked == false) (childFragmentManager.findFragmentByTag("Lock") as? LockScreenFragment)?.dismissAllowingStateLoss()
            resetAutoLockTimer()
        }
    }

    private fun onRegProgressChanged(step: Int) {
        updateLoadingFrame(step)
    }

    private fun onAccessibilityChanged(isAccessible: Boolean) {
        setMainImportantForAccessibility(isAccessible)
    }

    /**
     * Causes the Main Fragment to reset the app to the very beginning.
     */
    fun resetApp(performRegChecks: Boolean = true) {
        // The launch arguments are applied again first, so they win over settings left from the
        // earlier run.
        loadParams();

        // Without registration checks, only the submission helper is rebuilt and the unlock
        // routing runs again; registration state is kept.
        if (!performRegChecks) {
            Log.d("EIDMeMainFragment", "Callback on reset")
            submissionHelper = SubmissionHelper(submissionCallbacks)
            submissionViewModel.setHelper(submissionHelper)
            onDataUnlocked()
            return
        }

        // The shared U2F object is dropped; the next ensureAppU2F or getAppU2F call creates a new
        // one.
        appU2F?.reset()
        appU2F = null
        AppSettings.setPreRegistered(false)
        AppSettings.setPrefillRegCode("")
        AppSettings.setRegistered(false)
        AppSettings.setHasSubmittedDocuments(false)
        AppSettings.setRegEmail("")
        AppSettings.setLivenessAttempts(0)
        AppSettings.setHasBeenRegistered(false)

        regCode = null
        // The code is also cleared on any registration helper already installed in the activity.
        val regViewModel = ViewModelProvider(activity as AppCompatActivity)[RegistrationViewModel::class.java].helper.value
        regViewModel?.setRegCode(null)

        // The old spinner is removed and a new one is placed in H3, both with asynchronous
        // commits.
        childFragmentManager.beginTransaction().remove(progressFragment).commit()
        progressFragment = ProgressSpinnerFragment()
        childFragmentManager.beginTransaction().replace(R.id.H3, progressFragment)
            .setReorderingAllowed(true).commit()

        // Granting consent unlocks with the loaded key; the !! throws if no key has been loaded by
        // then.
        val unlockFragment = UnlockConsentFragment()
        unlockFragment.listener = (object : UnlockConsentFragment.UnlockConsentListener {
            override fun onConsentGranted() {
                unlockWithKey(appLockViewModel.keyData.value!!)
            }
        })

        // The host activity must be an AuthActivity, otherwise this cast throws
        // ClassCastException.
        appLockViewModel.attachAuthActivity(requireActivity() as AuthActivity)

        // Completed onboarding leads to StartingFragment, otherwise to OnboardingFragment; both
        // continue to the unlock consent screen.
        val goesFirst = if (AppSettings.isOnboardingComplete()) StartingFragment().apply {
            onContinueListener = {
                parentFragmentManager.replaceMainContent(unlockFragment, "Unlock")
            }
        } else OnboardingFragment().apply {
            setOnContinueListener {
                parentFragmentManager.replaceMainContent(unlockFragment, "Unlock")
            }
        }
        parentFragmentManager.replaceMainContent(goesFirst, "Start")
    }

    /**
     * Resets the timer for how long till the app should auto lock based on the user's last
     * interactions.
     */
    fun resetAutoLockTimer() {
        // The interaction time is stored so that onResume can measure idle time even after the
        // executor was stopped in onStop.
        AppSettings.setLastInteractionTime(System.currentTimeMillis())
        Log.d("EIDMeMainFragment", "lastInteractionTime: ${AppSettings.getLastInteractionTime()}")

        Log.d("EIDMeMainFragment", "resetAutoLockTimer")
        // shutdownNow cancels the pending lock task, so only the newest schedule can fire.
        autoLockExecutor.shutdownNow()
        autoLockExecutor = Executors.newSingleThreadScheduledExecutor()
        try {
            // 5 * 60 * 1000 gives 300000 ms, that is five minutes.
            autoLockExecutor.schedule(Runnable { onAutoLockFired() }, 5 * 60 * 1000L, TimeUnit.MILLISECONDS)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Locks the app once the timeout has passed while auto lock is enabled, unless an identity
     * transfer is running or the last unlock was less than ten minutes ago; then the timer starts over.
     */
    private fun onAutoLockFired() {
        Log.d("EIDMeMainFragment", "autolock true")
        // The check runs on the main looper because it touches the view model and the UI.
        Handler(Looper.getMainLooper()).post {
            // If auto lock has been turned off by the time the timer fires, nothing happens and no
            // new timer is scheduled.
            if (!AppSettings.getEnableAutoLock()) return@post
            if (!AppSettings.isTransferringIdentity() &&
                PostRegSettings.getLastUnlockTime() <= System.currentTimeMillis() - 600000) {
                appLockViewModel.setLockState(true)
            } else {
                resetAutoLockTimer()
            }
        }
    }

    /**
     * Observers are attached on every view creation, and the rest runs once per instance. After
     * loading the parameters it picks the first screen: a specific-document scan, the wallet or
     * authentication when registered, migration, onboarding, or an unlock with the key.
     */
    private fun initLiveData(activity: FragmentActivity?) {
        if (activity == null) return

        progressFragment = ProgressSpinnerFragment()
        // The spinner is placed only when H3 exists, and commitNow puts it on screen before any
        // routing below.
        if (null != view?.findViewById<FrameLayout>(R.id.H3)) {
            childFragmentManager.beginTransaction()
                .replace(R.id.H3, progressFragment).setReorderingAllowed(true)
                .commitNow()
        }

        val c = activity as AppCompatActivity
        ViewModelProvider(c)[AppLockViewModel::class.java].appLockEnabled.observe(viewLifecycleOwner) { isLocked ->
            onAppLockChanged(isLocked)
        }
        appLockViewModel = ViewModelProvider(c)[AppLockViewModel::class.java]
        appLockViewModel.lockState.observe(viewLifecycleOwner) { locked ->
            onLockStateChanged(locked)
        }

        // context and activity are the same host activity here, so all of these view models share
        // one scope.
        regProgressViewModel = ViewModelProvider(context as AppCompatActivity)[RegistrationProgressViewModel::class.java]
        regProgressViewModel.progress.observe(viewLifecycleOwner) { progress ->
            onRegProgressChanged(progress)
        }

        accessibilityViewModel = ViewModelProvider(context as AppCompatActivity)[AccessibilityViewModel::class.java]
        accessibilityViewModel.enabled.observe(viewLifecycleOwner) { isAccessible ->
            onAccessibilityChanged(isAccessible)
        }

        // Single-time only
        if (initialized) return

        initialized = true
        instance = this
        // Pushing the stored step sets the loading frame to match the saved registration progress.
        regProgressViewModel.setProgress(AppSettings.getRegistrationStep())

        submissionViewModel = ViewModelProvider(context as AppCompatActivity)[SubmissionViewModel::class.java]
        // This needs the submissionHelper created in onViewCreated before this call.
        submissionViewModel.setHelper(submissionHelper)

        // The maps key is fetched only when the install is pre-registered and no key is stored
        // yet.
        if (AppSettings.isPreRegistered() && AppSettings.getMapsKey() == "") {
            fetchMapsKey()
        }

        if (!loadParams()) return

        if (hasScanningDocument()) return

        // The shake detector is started only when debug shake or custom servers are enabled.
        if (AppSettings.getDebugShakeEnabled() || AppSettings.getAllowCustomServers()) {
            shakeListener = ShakeListener(requireContext()).apply {
                setOnShakeListener(object : ShakeListener.OnShakeListener {
                    override fun onShake() {
                        Log.d("EIDMeMainFragment", "Im shook")
                        showDebugSettings()
                    }
                })
                start()
            }
        }

        Log.d("EIDMeMainFragment", "Loaded params")

        // A registered install with a loaded key and auto lock off authenticates again and then
        // unlocks. Otherwise it opens the wallet directly, where the lock observer can still show
        // the lock screen.
        if (AppSettings.isRegistered()) {
            if (arguments?.getBoolean("SCANNING_DOCUMENT") != true) {
                Log.d("EIDMeMainFragment", "We are registered")
                if (appLockViewModel.keyData.value != null && !AppSettings.getEnableAutoLock()) {
                    appLockViewModel.unlock {
                        this.unlockWithKey(appLockViewModel.keyData.value!!)
                    }
                } else {
                    Log.d("EIDMeMainFragment", "Attaching registered 4")
                    startWallet()
                }
                return
            }
        }

        // Reset on open clears the email, code, subject and pre-registered flag before any unlock.
        if (AppSettings.getResetOnOpen()) {
            Log.d("RealmMana", "Resetting settings")
            AppSettings.setRegEmail(null)
            regCode = null
            AppSettings.setSubject(null)
            AppSettings.setPreRegistered(false)
        }

        // The key is read before authentication; the closure further down updates this local once
        // authentication finishes.
        var appKey: ByteArray? = appLockViewModel.keyData.value

        // Firebase and the standalone flow only run when there is no offline scan, no
        // specific-document scan and no in-person registration.
        if (!AppSettings.getOfflineDocScan() && AppSettings.getScanSpecificDoc() == "" && !AppSettings.getDoInPersonReg()) {
            try {
                FirebaseHelper.initialize(activity.applicationContext)
                // In the standalone app each branch ends at the return below. An exception thrown
                // in this block is only logged, and control falls through to the generic unlock.
                if (AppSettings.getStandaloneApp()) {
                    // Migration
                    if (arguments?.getBoolean("HAS_MIGRATION") == true) {
                        Log.d("EIDMeMainFragment", "Migrating")
                        appLockViewModel.unlock {
                            Log.d("EIDMeMainFragment", "Starting Migrations")
                            arguments?.putBoolean("HAS_MIGRATION", false)
                            // The migration must have been set through the builder, and the key
                            // must be loaded after authentication. Either one being null throws.
                            this.doMigrations(pendingMigration!!, appLockViewModel.keyData.value!!)
                        }
                        return
                    } else if (!appLockViewModel.hasSecret()) { // No secret yet - show the starting or onboarding screen first
                        Log.d("EIDMeMainFragment", "applock viewmodel doesn't have secret")
                        val unlockFragment = UnlockConsentFragment()
                        unlockFragment.listener = (object : UnlockConsentFragment.UnlockConsentListener {
                            override fun onConsentGranted() {
                                unlockWithKey(appLockViewModel.keyData.value!!)
                            }
                        })

                        val goesFirst = (if (AppSettings.isOnboardingComplete()) StartingFragment().apply {
                            onContinueListener = {
                                parentFragmentManager.replaceMainContent(unlockFragment, "Unlock")
                            }
                        } else OnboardingFragment().apply {
                            setOnContinueListener {
                                parentFragmentManager.replaceMainContent(unlockFragment, "Unlock")
                            }
                        })

                        // No tag is given, unlike resetApp, which tags its first screen "Start".
                        parentFragmentManager.replaceMainContent(goesFirst, null)
                    } else if (appLockViewModel.keyData.value != null) { // Key is Loaded
                        unlockWithKey(appLockViewModel.keyData.value!!)
                    } else { // Wait for authentication
                        appLockViewModel.unlock {
                            // A successful authentication with a loaded key unlocks. A missing key
                            // with lock-on-failure set shows the lock screen when auto lock is on,
                            // and otherwise calls handleSDKClose. Any other result does nothing.
                            if ((it == AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) && appLockViewModel.keyData.value != null) {
                                unlockWithKey(appLockViewModel.keyData.value!!)
                            }
                            else if (appLockViewModel.keyData.value == null && AppSettings.getLockOnAuthFailure()) {
                                if (AppSettings.getEnableAutoLock()) {
                                    Log.d("EIDMeMainFragment", "TransferProgress: Attaching lock screen from MainFragment onViewCreated")
                                    LockScreenFragment().show(parentFragmentManager, "Lock")
                                }
                                else handleSDKClose()
                            }
                        }
                    }
                    return
                }
            } catch (e: Exception) {
                Log.d("EIDMeMainFragment", "Failed to initialize firebase app: $e")
            }
        }

        // Generic path: with no key, no in-person registration and no pending unlock, the code
        // waits for authentication and unlocks only if a key then appears.
        if (appKey == null && !AppSettings.getDoInPersonReg() && !AppSettings.hasPendingUnlock()) {
            appLockViewModel.unlock {
                appKey = appLockViewModel.keyData.value
                if (appKey != null) unlockWithKey(appKey!!)
            }
            return
        }

        if (appKey != null) {
            Log.d("EIDMeMainFragment", "key null degil line 428")
            unlockWithKey(appKey!!)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.a, container, false)
    }

    // Waits for the transferred identity data
    internal fun collectTransferredData(regCode: String) {
        Log.d("EIDMeMainFragment", "TransferProgress: Collect transfer data")

        // The helper starts without a code; the code is applied through the block passed to
        // setHelper at the end.
        val helper = RegistrationHelper(preregCallbacks, null)
        // The spinner stays until waitForData reports a result.
        showSpinnerWithText(requireActivity() as AppCompatActivity, "")
        IdentityTransferHelper.requestDocuments(requireContext())

        // A "store" notification restarts the transfer.
        ViewModelProvider(
            activity as AppCompatActivity)[PostRegIdentityTransferViewModel::class.java].key.observe(this, transferKeyObserver)

        // This replaces any completion callback set earlier. The spinner shown above stays until data
        // arrives or the timeout failure is shown.
        IdentityTransferHelper.waitForData { success ->
            Log.d("EIDMeMainFragment", "TransferProgress: Received data")
            // The waiting flag is cleared before the screen changes, for success and failure
            // alike.
            AppSettings.setWaitingForData(false)
            hideSpinner(requireActivity() as AppCompatActivity)
            if (success) {
                AppSettings.setPreRegisteredIdentityTransferWithData(true)
                parentFragmentManager.replaceMainContent(SelfieFragment(), "SelfieFragment")
            }
            else {
                IdentityTransferFailFragment()
                    .withScenario(IdentityTransferFailureScenario.TIMEOUT)
                    .show(parentFragmentManager, "Fail")
            }
        }

        // Installs the helper on the activity-scoped RegistrationViewModel, passing a block that
        // sets the code on it.
        ViewModelProvider(activity as AppCompatActivity)[RegistrationViewModel::class.java].setHelper(
            helper) { helper.setRegCode(regCode) }
    }

    override fun onError() {
        // Clears registration, pre-registration, email, code and pending transaction, so the next
        // routing starts without them.
        AppSettings.setRegistered(false)
        AppSettings.setPreRegistered(false)
        AppSettings.setRegEmail(null)
        AppSettings.setPrefillRegCode("")
        AppSettings.setPendingTransactionId("")

        // Posted so the dialog is built on the main thread whatever thread the caller is on.
        Handler(Looper.getMainLooper()).post { showInfoDialog(this) }
    }

    /**
     * Central routing after local data is open. In order it handles a pre-registered identity
     * transfer, re-registration through in-person registration, an identity transfer, and a
     * registered install going to the wallet. Everything else is posted to onDataUnlockedPost.
     */
    fun onDataUnlocked() {
        Log.d("EIDMeMainFragment", "TransferProgress: onDataUnlocked... registered = ${AppSettings.isRegistered()}, pre = ${AppSettings.isPreRegistered()}")
        // A pre-registered transfer goes to the selfie screen once the data has arrived; otherwise
        // it waits for the data and asks for the documents.
        if (AppSettings.isPreRegisteredIdentityTransfer()) {
            if (AppSettings.isPreRegisteredIdentityTransferWithData()) {
                parentFragmentManager.replaceMainContent(SelfieFragment(), "Selfie")
            }
            else {
                // The completion callback is installed before the request is sent. On success this
                // path opens the documents screen, while collectTransferredData opens the selfie
                // screen.
                IdentityTransferHelper.waitForData { success ->
                    Log.d("EIDMeMainFragment", "TransferProgress: Received data")
                    AppSettings.setWaitingForData(false)
                    hideSpinner(requireActivity() as AppCompatActivity)
                    if (success) {
                        AppSettings.setPreRegisteredIdentityTransferWithData(true)
                            parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
                    }
                    else {
                        IdentityTransferFailFragment()
                            .withScenario(IdentityTransferFailureScenario.TIMEOUT)
                            .show(parentFragmentManager, "Fail")
                    }
                }

                IdentityTransferHelper.requestDocuments(requireContext())
            }

            return
        }

        if (AppSettings.isRegistered() || AppSettings.isPreRegistered()) {
            // App is re-registering with IPR
            if (AppSettings.getDoInPersonReg()) {
                Log.d("IPRTesting", "Registered with IPR")
                // Code, email and transaction id are captured before unregistering and written
                // back in the callback, so they outlast the changes made by unregistering and
                // loadParams.
                val regCode = AppSettings.getPrefillRegCode()
                val regEmail = AppSettings.getRegEmail()
                val tid = AppSettings.getPendingTransactionId()
                showSpinnerWithText(activity as AppCompatActivity, "   ")

                if (AppSettings.isRegistered() || AppSettings.isPreRegistered()) {
                    UnregisterHelper.unregister(activity = requireActivity() as AuthActivity) {
                        Log.d("IPRTesting", "unregister 1 with IPR")
                        appU2F = null
                        ensureAppU2F()
                        loadParams()
                        AppSettings.setRegEmail(regEmail)
                        AppSettings.setPrefillRegCode(regCode)
                        AppSettings.setPendingTransactionId(tid)
                        AppSettings.setDoInPersonReg(true)
                        showSpinnerWithText(activity as AppCompatActivity, getString(R.string.N))
                        // Local data is reopened with the current key before in-person
                        // registration begins again; the !! throws if no key is loaded.
                        RealmManager.unlockData(
                            requireActivity(), appLockViewModel.keyData.value!!, true
                        ) {
                            InPersonRegisterHelper(
                                this,
                                RegistrationHelper(preregCallbacks, regCode),
                                submissionHelper
                            ).begin(tid, regCode)
                        }
                    }
                }
                return
            }
            if (AppSettings.isTransferringIdentity()) {
                // Server and API credentials are captured along with email and code and restored
                // after unregistering.
                val email = AppSettings.getRegEmail()
                val code = AppSettings.getPrefillRegCode()
                val server = AppSettings.getEidServer()
                val clientId = AppSettings.getApiClientId()
                val clientSecret = AppSettings.getApiSecret()
                Log.d("EIDMeMainFragment", "TransferProgress: Pre-unreg, email: $email")
                UnregisterHelper.unregister(activity = requireActivity() as AuthActivity) {
                    appU2F = null
                    ensureAppU2F()
                    loadParams()
                    (requireActivity() as? EidMeActivity)?.onIntegrationChanged(false)
                    AppSettings.setPrefillRegCode(code)
                    AppSettings.setRegEmail(email)
                    AppSettings.setTransferringIdentity(true)
                    AppSettings.setEidServer(server)
                    AppSettings.setApiClientId(clientId)
                    AppSettings.setApiSecret(clientSecret)

                    Log.d("EIDMeMainFragment", "TransferProgress: Post-unreg, email: $email, rsuuid: ${AppSettings.getRsUUID()}")
                    RealmManager.unlockData(
                        requireActivity(), appLockViewModel.keyData.value!!, true
                    ) { collectTransferredData(code!!) }
                }

                return
            }

            if (AppSettings.isRegistered())
            {
                startWallet()

                return
            }
        }

        Log.d("EIDMeMainFragment", "TransferProgress: Got Here!")
        // Without an attached activity nothing is routed.
        val a = activity ?: return
        Handler(Looper.getMainLooper()) .post {
            onDataUnlockedPost(this, a)
        }
    }

    fun notifyDocument(document: String) {
        // Passes the document handle to the host listener.
        listener?.onVerifyInPersonReceived(document)
    }

    fun onIssuanceFinish(result: IssuanceFinishResult) {
        Log.d("EIDMeMainFragment", "TransferProgress: Issued Result -- ${AppSettings.getStandaloneApp()}")
        // In the standalone app every registration flag is set before IssuanceHelper runs;
        // otherwise the result goes to the host listener unchanged.
        if (AppSettings.getStandaloneApp()) {
            AppSettings.setRegistered(true)
            AppSettings.setPreRegistered(true)
            AppSettings.setHasBeenRegistered(true)
            AppSettings.setDoInPersonReg(false)
            AppSettings.setHasPromptedPassport(true)

            IssuanceHelper.onIssuanceFinish(activity as AppCompatActivity, result) { finished: Boolean ->
                Log.d("EIDMeMainFragment", "TransferProgress: onIssuanceFinish")
                Log.d("EIDMeMainFragment", "Activity IFR")
                // The spinner is hidden in both cases, but the wallet opens only when issuance
                // reports it finished.
                hideSpinner(activity as AppCompatActivity)
                if (finished) {
                    Log.d("EIDMeMainFragment", "Attaching registered 2")
                    startWallet()
                }
            }
        }
        else {
            listener?.onIssuanceFinished(result)
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d("EIDMeMainFragment", "eidmainfrag onResume")
        // Locks on resume when auto lock is on and at least 300000 ms have passed since the last
        // interaction. For example, a resume six minutes after the last interaction locks.
        if (AppSettings.getEnableAutoLock() &&
            System.currentTimeMillis() - AppSettings.getLastInteractionTime() >= 5 * 60 * 1000L) {
            appLockViewModel.setLockState(true);
        }
    }

    /**
     * This fragment is removed from its parent before the listener is notified. A failed removal
     * is logged and the listener is still called.
     */
    fun onScanned(result: ScannedDocumentsResult) {
        if (activity != null) {
            try {
                parentFragmentManager.beginTransaction().remove(this).commit()
            }
            catch(e: Exception) {
                Log.e("EIDMeMainFragment", "Failed to detach SDK: $e")
            }
        }
        listener?.onDocumentsScanned(result)
    }

    fun onVerified(result: VerificationResult) {
        // Passes the verification result to the host listener.
        listener?.onVerifyInPersonFinished(result)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStop() {
        super.onStop()
        // Stopping the executor drops the pending lock, and onResume makes up for it by comparing
        // the stored interaction time.
        autoLockExecutor.shutdownNow()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A failed identity transfer shows its failure dialog before anything else is set up.
        if (AppSettings.hasFailedIdentityTransfer()) {
            IdentityTransferFailFragment().show(parentFragmentManager, "FailIDT")
        }

        // Settings and the shared fragment manager are prepared, and the submission helper is
        // built, before initLiveData reads them.
        AppSettings.init(requireContext())
        Utils.setFragmentManager(parentFragmentManager)

        submissionCallbacks.let {
            submissionHelper = SubmissionHelper(it)
        }

        view.findViewById<ConstraintLayout>(R.id.T0).setOnClickListener { onSomeClick(it) }

        // Installs the fragment's own accessibility delegate on the root view.
        ViewCompat.setAccessibilityDelegate(view, EidMeAccessibilityDelegate())

        // Only an AppCompatActivity has a support action bar whose title can be set.
        if (activity is AppCompatActivity) {
            (activity as AppCompatActivity).supportActionBar?.setTitle(getString(R.string.v4))
        }

        initLiveData(activity)
    }

    private fun onSomeClick(v: View) {

    }

    /*
    Opens the wallet; further calls within five seconds are ignored.
     */
    private fun startWallet() {
        if (walletStarting)
            return

        walletStarting = true
        // Posting -1 puts the progress outside 1 to 7, which hides the loading frame.
        RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, -1)

        parentFragmentManager.replaceMainContent(WalletRootFragment(), null)
        (requireActivity() as? EidMeActivity)?.onIntegrationChanged(true)
        // The flag is cleared 5000 ms later on the main looper, so the wallet can be started
        // again.
        Handler(Looper.getMainLooper()).postDelayed({
            walletStarting = false
        }, 5000)
    }

    fun setBuilder(builder: EIDMeMainFragmentBuilder?) {
        this.builder = builder
    }

    /**
     * Replaces the host listener; null stops all result callbacks.
     */
    fun setListener(value: Listener?) {
        listener = value
    }

    /**
     * A pending HAS_MIGRATION argument is cleared so the migration runs only once, and
     * doMigrations does its own routing. Otherwise local data is opened, wiped first when reset on
     * open is set, and then routed through onDataUnlocked.
     */
    fun unlockWithKey(key: ByteArray) {
        var isMigrating = false
        if (arguments?.getBoolean("HAS_MIGRATION") == true) {
            Log.d("EIDMeMainFragment", "Starting Migrations")
            isMigrating = true
            arguments?.putBoolean("HAS_MIGRATION", false)
            // pendingMigration!! throws if no migration was set on the companion.
            doMigrations(pendingMigration!!, key)
            return
        }

        // Without an attached activity, RealmManager cannot be given one, so nothing happens.
        if (activity == null)
            return

        Log.d("IPRTesting", "UNLOCK DATA IPR=${AppSettings.getDoInPersonReg()}")

        RealmManager.unlockData(
            requireActivity(), key, AppSettings.getResetOnOpen()
        ) { if (!isMigrating) onDataUnlocked() }
    }

    fun beginAddDocuments(subject: String, email: String, code: String) {
        // Subject, email and code are stored only after the data has opened, and then the
        // documents screen is shown. The !! needs a loaded key.
        if (activity != null) {
            RealmManager.unlockData(
                requireActivity(), appLockViewModel.keyData.value!!,
                onUnlock = {
                    AppSettings.setSubject(subject)
                    AppSettings.setRegEmail(email)
                    AppSettings.setPrefillRegCode(code)
                    parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
                }
            )
        }
    }

    /**
     * Same as beginAddDocuments.
     */
    fun submitDocuments(subject: String, email: String, code: String) = beginAddDocuments(subject, email, code)

    /**
     * Installs a registration helper, then asks for the email, or for the code while one is
     * awaited.
     */
    fun showRegistration() {
        ViewModelProvider(requireActivity())[RegistrationViewModel::class.java]
            .setHelper(RegistrationHelper(preregCallbacks, regCode), ProvisionPreRegAction(this))
    }

    /**
     * True while the install is not pre-registered.
     */
    fun shouldProvisionPreReg() = !AppSettings.isPreRegistered()

    /**
     * A code given after unlock is entered through a new registration helper.
     */
    fun handleRegCode(regCode: String) {
        val helper = RegistrationHelper(preregCallbacks, regCode)
        // The helper receives the code both at construction and through the submit action.
        ViewModelProvider(requireActivity())[RegistrationViewModel::class.java].setHelper(helper, SubmitRegCodeAction(regCode, helper))
    }

    // The registration in progress, if a helper is installed.
    val pendingRegistration: RegistrationHelper?
        get() = activity?.let { ViewModelProvider(it)[RegistrationViewModel::class.java].helper.value }

    /**
     * Key loading goes through unlockWithKey, so a pending migration is handled there too.
     */
    fun onKeyLoaded(key: ByteArray) = unlockWithKey(key)

    /**
     * Subject to the same five-second debounce as startWallet.
     */
    fun showRegisteredFragment() = startWallet()

    /**
     * Both issuance names lead to onIssuanceFinish.
     */
    fun onIssuanceFinished(result: IssuanceFinishResult) = onIssuanceFinish(result)

    fun showIssuanceResult(result: IssuanceFinishResult) = onIssuanceFinish(result)

    fun showVerificationResult(result: VerificationResult) = onVerified(result)

    /**
     * Both scan-result names lead to onScanned, which also removes this fragment.
     */
    fun onScannedDocumentsResult(result: ScannedDocumentsResult) = onScanned(result)

    fun returnScanResults(result: ScannedDocumentsResult) = onScanned(result)

    /**
     * Registration that ended (documents being added again) goes back through the unlock routing.
     */
    fun updateRegistrationState(registered: Boolean) {
        AppSettings.setRegistered(registered)
        // Setting registered to true only stores the flag.
        if (!registered) onDataUnlocked()
    }

    // Local data was wiped: start over from the beginning.
    fun setUnregistered(unregistered: Boolean) {
        // false does nothing; true resets with the full registration checks.
        if (unregistered) resetApp()
    }

    // The lock screen was unlocked.
    fun onUnlocked() {
        // The showing flag is cleared first. The false state then makes the observer dismiss the
        // lock fragment and restart the auto-lock timer.
        appLockViewModel.setLockScreenShowing(false)
        appLockViewModel.setLockState(false)
    }

    override fun onDestroy() {
        // Cleared so that getInstance returns null once this fragment is destroyed.
        instance = null

        super.onDestroy()
    }

    /**
     * Every method has an empty default, so a host overrides only the events it needs.
     */
    interface Listener {
        fun onDocumentsScanned(data: ScannedDocumentsResult) {}
        fun onVerifyInPersonFinished(data: VerificationResult) {}
        fun onVerifyInPersonReceived(documentHandle: String) {}
        fun onIssuanceFinished(data: IssuanceFinishResult) {}
        fun onAppLockStateChanged(appHasKey: Boolean) {}
    }

    /**
     * Initialized when the fragment is constructed, so it is ready before onViewCreated builds the
     * submission helper from it.
     */
    private val submissionCallbacks = object : SubmissionHelper.Listener {
        override fun showLoading() {
            // Both spinner calls do nothing while no activity is attached.
            activity?.let { showSpinner(it as AppCompatActivity) }
        }

        override fun hideLoading() {
            activity?.let { hideSpinner(it as AppCompatActivity) }
        }

        // Picks a dialog by code: 499 and 498 give fixed dialogs that cannot be cancelled, 400
        // gives an expiry dialog only when the registration is stale, and any other code shows a
        // generic title with the code added. For example, 503 produces a title ending in " 503".
        private fun showSubmissionError(context: Context, code: Int, fragment: EIDMeMainFragment) {
            val alert: AlertDialog.Builder = EidMeDialogBuilder(context)
            val ignoreClickOne = DialogInterface.OnClickListener { _, _ -> }
            val ignoreClickTwo = DialogInterface.OnClickListener { _, _ -> }
            val ignoreClickThree = DialogInterface.OnClickListener { _, _ -> }

            val builder: AlertDialog.Builder
            when (code) {
                499 -> builder = alert.setTitle(fragment.context?.getString(R.string.k5))
                    .setMessage(fragment.context?.getString(R.string.L2)).setCancelable(false)
                    .setPositiveButton(fragment.getString(R.string.q), ignoreClickTwo);
                498 -> builder = alert.setTitle(fragment.context?.getString(R.string.Y))
                    .setMessage(fragment.context?.getString(R.string.Z2)).setCancelable(false)
                    .setPositiveButton(fragment.getString(R.string.q), ignoreClickThree);
                // 400 shows the dialog only in the standalone app, with a stored submission time
                // older than 7200000 ms. For example, a submission three hours old offers deletion
                // through unregisterPre, while one an hour old returns with no dialog.
                400 -> {
                    // Only registrations older than two hours are treated as expired
                    if (!AppSettings.getStandaloneApp() || AppSettings.getPendingSubmissionTime() <= 0 ||
                        System.currentTimeMillis() - 2 * 60 * 60 * 1000 <= AppSettings.getPendingSubmissionTime()) return
                    Log.d("Expired", " The entire registration (with the encrypted PII) gets deleted from the database")
                    builder = alert.setTitle(R.string.w0)
                        .setMessage(R.string.H)
                        .setPositiveButton(R.string.q) { _, _ ->
                            showSpinnerWithText(fragment.activity as AppCompatActivity, "")
                            UnregisterHelper.unregisterPre(fragment.requireActivity() as AuthActivity)
                        }
                }
                else -> builder = alert.setTitle(fragment.getString(R.string.H4) + " " + code)
                    .setMessage(fragment.getString(R.string.a2)).setCancelable(false)
                    .setPositiveButton(fragment.getString(R.string.q), ignoreClickOne);
            }
            builder.show()
        }

        override fun onSubmissionResults(results: ArrayList<Any>) {
            // The cast throws if the fragment is no longer attached to an activity.
            val activity = activity as AppCompatActivity
            // The results are stored as text on the view model, together with a callback that
            // passes the verification result to onVerified.
            ViewModelProvider(activity)[RegistrationViewModel::class.java].setResults(results.toString()) { onVerified(it) }
            // The verification screen shows the results it observes on the same view model.
            AttachVerificationAction(this@EIDMeMainFragment)()
        }

        override fun showError(code: Int, exception: EidAPI.HTTPError?) {
            // The context is captured before posting, so a detached fragment shows no dialog.
            val context: Context = this@EIDMeMainFragment.context ?: return
            Handler(Looper.getMainLooper()).post {
                showSubmissionError(context, code, this@EIDMeMainFragment)
            }
        }

        override fun showMessage(code: Int) {
            val context: Context = this@EIDMeMainFragment.context ?: return
            Handler(Looper.getMainLooper()).post {
                // The code is used as a string resource id for the message.
                EidMeDialogBuilder(context).setMessage(code).setPositiveButton(R.string.q) { _, _ -> }.show()
            }
        }

        override val context: Context?
            get() = activity
    }

    /**
     * RegistrationHelper.Listener calls go to PreregCallbacks built with this fragment. The
     * PreRegCallbacks members overridden below have empty bodies, so those events do nothing here.
     */
    internal val preregCallbacks: PreRegCallbacks = object : PreRegCallbacks, RegistrationHelper.Listener by PreregCallbacks(this) {
        override fun handleAppDataUpdate() {

        }

        override fun showInfoMessage(text: String) {

        }

        override fun submitRegCode() {

        }

        override fun showSecureEmailRequirement() {

        }

        override fun uploadNFCData(key: String?) {

        }

        override fun setBtnRetry(initCommand: () -> Unit) {

        }

        override fun handleUnsupportedType(error: UnsupportedType) {

        }

        override fun onProvisionCancelled(didRegister: Boolean) {

        }
    }

    companion object {
        /**
         * Set in the one-time part of initLiveData and cleared in onDestroy.
         */
        private var instance: EIDMeMainFragment? = null
        fun getInstance() : EIDMeMainFragment? {
            return instance;
        }

        private var appU2F: AppU2F? = null;
        /**
         * Creates the shared instance through ensureAppU2F when none exists.
         */
        fun getAppU2F() : AppU2F? {
            if (appU2F == null) {
                ensureAppU2F();
            }

            return appU2F;
        }

        /**
         * Creates the instance when it is missing, then initializes it when it has no context.
         * getAppU2F is already non-null at that point, so the two methods never call each other in
         * a loop.
         */
        fun ensureAppU2F() {
            if (appU2F == null) {
                appU2F = AppU2F()
            }

            if (getAppU2F()?.getContext() == null) {
                getAppU2F()?.initialize()
            }
        }

        /**
         * Set from outside this class and read with !! by both migration paths.
         */
        var pendingMigration: EidLegacyMigration? = null

        fun markRegistered() {
            // Only sets the registered flag; no navigation follows.
            AppSettings.setRegistered(true)
        }
    }
}

/*
 * Hosts the wallet screen. Once the app is unlocked, it rebuilds the list of issued documents from
 * stored claims, swaps the list or a card detail view into wallet_container, and runs startup
 * checks, pending-transaction prompts and pending PDF imports. onViewCreated gets view models
 * shared with the activity and attaches observers that never stop on their own. checkUnlock leads
 * to onAppUnlocked, which calls performStartupChecks and setUpDocumentData; the published list
 * then drives showSelectCard, and a selected document drives showCardDetail. The fragment also
 * hosts a QR code fragment and a BLE peripheral, kept in the companion object, for reader
 * requests. The store* and get* callbacks hold the key bytes for that exchange.
 */
package ca.sollanor.eidmemobilesdk.fragments.digitalWallet

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.transition.TransitionInflater
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthActivity
import ca.sollanor.bluinkbleperipheral.BlePeripheral
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.IssuedDocument
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.AddDocumentsService
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.AddDocumentsServiceListener
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.UpdateAppInfoService
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.UpdateAppInfoServiceListener
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.capitalizeWords
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.fragments.postReg.LockScreenFragment
import ca.sollanor.eidmemobilesdk.fragments.postReg.QRCodeFragment
import ca.sollanor.eidmemobilesdk.helpers.BeginIdentityTransferHelper
import ca.sollanor.eidmemobilesdk.helpers.ErrorDialogHelper
import ca.sollanor.eidmemobilesdk.helpers.FirebaseMessageManager
import ca.sollanor.eidmemobilesdk.helpers.ImageFetchingHelper
import ca.sollanor.eidmemobilesdk.helpers.IntegratedTransactionHelper
import ca.sollanor.eidmemobilesdk.helpers.MDLRequestHelper
import ca.sollanor.eidmemobilesdk.helpers.SignedPDFHandler
import ca.sollanor.eidmemobilesdk.helpers.UnregisterHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.IssuedDocumentsViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showProgressSpinner
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Acts as the listener for both the card selection list and the QR code fragment, so callbacks
 * from either arrive here.
 */
class WalletRootFragment : Fragment(), SelectCardFragment.SelectCardFragmentListener, QRCodeFragment.Listener {
    private lateinit var appLockViewModel: AppLockViewModel
    private lateinit var issuedDocumentsViewModel: IssuedDocumentsViewModel
    private lateinit var activeRequestViewModel: ActiveRequestViewModel
    /**
     * Non-null only while a QR code fragment is attached. onRegisterRequested uses it to refuse a
     * second one, and onClosed clears it.
     */
    private var qrCodeFragment: QRCodeFragment? = null
    /**
     * While true, onDocumentSelected ignores selection updates. observeForever hands over the
     * LiveData's current value at once, so without this a previously selected document would
     * reopen its detail view as soon as observation starts.
     */
    private var suppressDocumentUpdates: Boolean = false
    /**
     * These byte arrays are filled by the store* callbacks and returned by the get* callbacks.
     * They live only in memory on this fragment instance.
     */
    var publicKey: ByteArray? = null
    var sessionKey: ByteArray? = null
    var deviceKey: ByteArray? = null

    /**
     * Each store* call pairs with one get*: storeNonce fills publicKey (read by getEncryptionKey),
     * storeEphemeralKey fills deviceKey (getDeviceEphemeralKey), and storeDeviceEngagement fills
     * sessionKey (getDeviceEngagement). A later call overwrites the earlier value.
     */
    override fun storeNonce(nonce: ByteArray) { publicKey = nonce }
    override fun storeEphemeralKey(key: ByteArray) { deviceKey = key }
    override fun storeDeviceEngagement(de: ByteArray) { sessionKey = de }
    override fun getEncryptionKey() = publicKey
    override fun getDeviceEphemeralKey() = deviceKey
    override fun getDeviceEngagement() = sessionKey

    /**
     * All three observers are registered with observeForever, so they are not tied to the view
     * lifecycle and must be removed by hand, in removeObservers and onDestroy.
     */
    private val documentObserver = Observer<IssuedDocument?> { onDocumentSelected(it) }
    private val documentListObserver = Observer<List<IssuedDocument>> { onDocumentsLoaded(it) }
    private val reauthObserver = Observer<Boolean?> { onLockStateChanged(it) }
    /**
     * Makes the identity-transfer realm unlock in onAppUnlocked run at most once per fragment
     * instance, even though onAppUnlocked can run several times.
     */
    private var idtInstructionsShown: Boolean = false
    /**
     * True while an integrated-transaction check or its dialog is in progress, so repeated
     * onResume calls don't stack dialogs. It is reset when the dialog is dismissed or no
     * transaction is expected.
     */
    private var pendingRequestsShown: Boolean = false

    override fun onDestroy() {
        removeObservers()
        // reauthObserver is only added in onResume, so the view model is checked for
        // initialization before the observer is removed.
        if (this::appLockViewModel.isInitialized) {
            appLockViewModel.reauthActive.removeObserver(reauthObserver)
        }
        super.onDestroy()
    }

    /**
     * Resets local registration so the app goes back through registration with the given code
     * prefilled. It clears transfer state, settings and every managed claim, then tells the
     * sibling main fragment and the activity that the app is no longer registered. Called from
     * updateDocuments when the server returns a registration code.
     */
    private fun handleAddDocs(prefillCode: String) {
        Log.d("WalletRootFragment", "Calling Add Docs 1")
        // Posted to the main looper because LiveData only allows observer removal on the main
        // thread, whatever thread this service callback arrives on.
        Handler(Looper.getMainLooper()).post {
            removeObservers()
        }
        Utils.resetTransferState()
        PostRegSettings.clear()
        AppSettings.preRegistered = false
        AppSettings.preRegisteredIdentityTransfer = false
        AppSettings.preRegisteredIdentityTransferWithData = false
        AppSettings.registered = false
        Log.d("WalletRootFragment", "TransferProgress: resetting rsuuid 1")
        AppSettings.rsUUID = null
        // Keeps the code from onDocumentsAdded for the registration flow to prefill.
        AppSettings.prefillRegCode = prefillCode

        PostRegRealmManager.deleteAllManagedClaims()

        Log.d("WalletRootFragment", "Handling add docs ${parentFragmentManager.fragments}")

        // Looks for an EIDMeMainFragment in the same fragment manager. If there is none, only the
        // activity is notified.
        val mainFragment =
            parentFragmentManager.fragments.firstOrNull { it is EIDMeMainFragment } as? EIDMeMainFragment
        mainFragment?.updateRegistrationState(false)
        (requireActivity() as? EidMeActivity)?.onIntegrationChanged(false)
    }

    /**
     * Imports the file at EidMeActivity.pendingUri through SignedPDFHandler. The listener
     * installed first rebuilds the wallet documents once verification ends and, on failure, shows
     * an import error dialog. Returns early without a context.
     */
    private fun showSignedPdf() {
        if (context == null) return
        SignedPDFHandler.listener = object : SignedPDFHandler.Listener {
            override fun onPdfVerified(success: Boolean, element: String?) {
                Log.d("WalletRootFragment", "onVCAdded $element")

                // The document list is rebuilt whether verification succeeded or not, so
                // successful imports appear in the wallet.
                setUpDocumentData()
                var message = element
                if (!success) {
                    val ctx = context
                    if (ctx != null) {
                        // On failure, element is used as a resource key suffix: for element "x"
                        // the string "msg_x" is looked up, and getIdentifier returns 0 when no
                        // such string exists.
                        val stringId: Int = try {
                            resources.getIdentifier(
                                "msg_$element",
                                "string",
                                requireActivity().packageName
                            )
                        } catch (e: Exception) {
                            Log.d("WalletRootFragment", e.message.toString())
                        }
                        Log.d("WalletRootFragment", "stringId: $stringId")
                        // Falls back to the raw element text when no matching string resource was
                        // found.
                        message = if (stringId != 0) {
                            getString(stringId)
                        } else {
                            element
                        }
                        // Posted to the main looper so the dialog is built on the UI thread,
                        // whatever thread reports the result.
                        Handler(Looper.getMainLooper()).post {
                            EidMeDialogBuilder(ctx).setPositiveButton(R.string.ok) { dialog, _ ->
                                dialog.dismiss()
                            }.setTitle(R.string.ttl_import_error)
                                .setCancelable(true)
                                .setMessage(message)
                                .show()
                        }
                    }
                }
            }

        }
        SignedPDFHandler.handlePdfURI(
            requireActivity() as AppCompatActivity, EidMeActivity.pendingUri!!
        )
        // Cleared after the handoff so a later resume or startup check doesn't import the same URI
        // again.
        EidMeActivity.pendingUri = null
    }

    /**
     * Looks for claims whose type name is "expiry" (any case) and shows the expired dialog when
     * today falls after that date. Both dates use the same yyyy-MM-dd pattern. A document whose
     * expiry is today is not yet expired; from the next day on, it is.
     */
    private fun checkExpiry(document: IssuedDocument) {
        for (claim in document.claims) {
            if (claim.type.name.equals("expiry", ignoreCase = true)) {
                val currentLocale: Locale = Locale.getDefault()
                val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd", currentLocale)
                val expiryDate = simpleDateFormat.parse(claim.value.toStringUtf8())
                // Formatting and then parsing the current date drops its time of day, so the
                // comparison is by calendar day only.
                val currentDate = simpleDateFormat.parse(simpleDateFormat.format(Date()))
                if (currentDate != null && currentDate.after(expiryDate)) {
                    EidMeDialogBuilder(requireContext()).setTitle(R.string.ttl_document_expired)
                        .setMessage(R.string.msg_document_expired)
                        .setPositiveButton(R.string.ok
                        ) { dialog: DialogInterface, which: Int ->
                            onExpiryDismissed(dialog, which)
                        }.show()
                }
            }
        }
    }

    /**
     * Nothing to do here; the dialog closes itself when its button is pressed.
     */
    private fun onExpiryDismissed(dialog: DialogInterface?, which: Int) {}

    /**
     * Update path from the help dialog: detaches both document observers, then starts the
     * add-documents request, whose result is handled by the listener in updateDocuments.
     */
    private fun onRetryClicked(dialog: DialogInterface?, which: Int) {
        removeObservers()
        updateDocuments()
    }

    private fun onRetryDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Opens DetailedCardViewFragment for the chosen document with a shared-element card
     * transition. It first sets the activity title and the back indicator, and runs the expiry
     * check. A null document, such as an empty selection, is ignored.
     */
    private fun showCardDetail(document: IssuedDocument?) {
        if (document == null) return
        Log.d("WalletRootFragment", "Card selected ${document.category.identifier}")
        //Attach new detailed document view
        val detailedFragment = DetailedCardViewFragment()

        // Jurisdictions containing "r0" or "c0" (any case) get no prefix. Otherwise the part after
        // the first underscore is used in upper case; for example, "xx_on" gives "ON".
        val jurisdiction =
            if(document.category.jurisdiction.lowercase().contains("r0")){
                ""
            } else if (document.category.jurisdiction.lowercase().contains("c0")){
                ""
            } else {
                document.category.jurisdiction.split("_")[1].uppercase(Locale.ROOT)
            }

        // "fast" and "nexus" names are fully upper-cased. Other names are word-capitalized when
        // there is no jurisdiction prefix and lower-cased when there is one.
        val categoryName = if(document.category.identifier == "fast" || document.category.identifier == "nexus"){
            Utils.getStringResourceByName(requireContext(),document.category.stringID).uppercase()
        } else {
            if(jurisdiction == ""){
                Utils.getStringResourceByName(requireContext(),document.category.stringID).capitalizeWords()
            } else {
                Utils.getStringResourceByName(requireContext(),document.category.stringID).lowercase()
            }
        }

        // trim removes the leading space left when the jurisdiction prefix is empty.
        this.activity?.title = "$jurisdiction $categoryName".trim()

        detailedFragment.sharedElementEnterTransition =
            TransitionInflater.from(requireContext()).inflateTransition(R.transition.card_transition)

        val activity = this.activity as? AppCompatActivity
        activity?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back)

        checkExpiry(document)

        // The document's view is the shared element for the card transition and must be non-null
        // here.
        val origin = document.view!!
        // Added to the back stack under "SelectedCard", so pressing back pops the detail view off
        // wallet_container.
        parentFragmentManager.beginTransaction().replace(
            R.id.wallet_container,
            detailedFragment
        ).addSharedElement(origin, "FrontCardTransition")
            .addToBackStack("SelectedCard").commit()
    }

    //Display wallet root in stack as current view
    private fun showSelectCard(){
        // Skips only when the host is an EidMeActivity that reports it is not registered; any
        // other host goes on.
        val ctx = activity as? EidMeActivity
        if(ctx != null && !ctx.isRegistered) {
            return
        }
        Log.d("WalletRootFragment", "Cards Loaded")

        //Attach new root layout
        val selectCardFragment = SelectCardFragment()
        selectCardFragment.setListener(this)
        // commitNowAllowingStateLoss attaches the list synchronously even after state has been
        // saved. Any exception from the commit is logged and not rethrown.
        try {
            parentFragmentManager.beginTransaction().replace(
                R.id.wallet_container,
                selectCardFragment
            ).commitNowAllowingStateLoss()
        } catch (e: Exception) {
            Log.e("WalletRootFragment","Failed to attach root layout $e")
        }
    }

    private fun onLockStateChanged(active: Boolean?) {
        // If we're locking the app or reauth, close any open QR
        if (active == true && appLockViewModel.keyData.value == null) {
            // onClosed does nothing when no QR fragment is open.
            onClosed()
        }
    }

    /**
     * Unlocks the RealmManager data with the current key. Inside its callback, it attaches the
     * identity transfer fragment and prepares the submission. It needs a non-null keyData value
     * and a host that is an AuthActivity.
     */
    private fun unlockRealm() {
        RealmManager.unlockData(requireActivity(), appLockViewModel.keyData.value!!) {
            BeginIdentityTransferHelper.createIdentityTransferFragment(parentFragmentManager)
            BeginIdentityTransferHelper.prepSubmissionAndAwaitKey(
                requireActivity() as AuthActivity
            )
        }
    }

    /**
     * Runs after unlock with the post-registration realm open. A pending deletion unregisters and
     * stops everything, and an identity transfer in progress stops the rest. Otherwise it fetches
     * images, checks the token, checks for expired documents, updates app info if flagged, prompts
     * for a pending transaction and imports a pending PDF, in that order.
     */
    private fun performStartupChecks() {
        // Does nothing when the host isn't an AppCompatActivity.
        val ctx = activity as? AppCompatActivity ?: return
        Log.d("WalletRootFragment", "Should Delete from 415 = ${PostRegSettings.shouldDelete}")
        // If flagged for deletion, unregister
        if (PostRegSettings.shouldDelete) {
            // The cast assumes the host is an AuthActivity.
            UnregisterHelper.unregister(activity = ctx as AuthActivity)
            return
        }

        // No further operations if we're in the midst of an identity transfer
        if (AppSettings.transferringIdentity) {
            return
        }

        // Fetch any card detail images
        ImageFetchingHelper.fetchCardImages(ctx)

        // Update firebase token if needed
        FirebaseMessageManager.checkForTokenUpdate(ctx) { _, _ -> }

        Utils.checkForExpiredDocuments(ctx)

        if (AppSettings.requiresAppInfoUpdate) {
            val updateService = UpdateAppInfoService(object : UpdateAppInfoServiceListener {
                // Left empty, so an auth request from this service starts no reauthentication
                // here.
                override fun onAuthRequired(rollback: (Runnable) -> Unit) {
                }

                override fun onUpdated() {
                    Log.d("WalletRootFragment", "Update info success")
                }

                override fun onUpdateFailed() {
                    Log.d("WalletRootFragment", "Update info error")
                }

                override fun onRpcError(api: EidAPI, error: JSONRPCException) {
                    Log.d("WalletRootFragment", "Update info error RPC ${error.code} ${error.message}")
                    ErrorDialogHelper.showError(error, ctx)
                }

                override fun onHttpError(api: EidAPI, error: EidAPI.HTTPError) {
                    Log.d("TransferProgress", "HTTP Error ${error.statusCode} 3")
                    // HTTP 415 unregisters, like the shouldDelete path above; other statuses are
                    // only logged.
                    if (error.statusCode == 415) {
                        UnregisterHelper.unregister(activity = requireActivity() as AuthActivity)
                    } else {
                        Log.d("WalletRootFragment", "Update info error HTTP ${error.statusCode}")
                    }
                }
            })

            updateService.updateAppInfo()
        }

        // Needs both the transaction id and the RP name to be non-empty. The "$RP_NAME"
        // placeholder in the string resource is replaced with the name.
        if (AppSettings.pendingTransactionId != "" && AppSettings.pendingTransactionRpName != "") {
            val message = getString(R.string.dlg_pending_transaction).replace("\$RP_NAME", AppSettings.pendingTransactionRpName)
            Log.d("WalletRootFragment", "pt id not null")
            EidMeDialogBuilder(ctx).setTitle(R.string.ttl_pending_transaction)
                .setMessage(message).setPositiveButton(R.string.ok
                ) { dialog, which: Int ->
                    onPendingTransactionConfirmed(dialog, which)
                }.setNegativeButton(R.string.cancel
                ) { dialog: DialogInterface, which: Int ->
                    onPendingTransactionDismissed(dialog, which)
                }.show()
        }
        // The pending PDF import runs last, after every other startup step.
        if (EidMeActivity.pendingUri != null) {
            showSignedPdf()
        }
    }

    /**
     * Fetches the online request and passes any transaction to the shared ActiveRequestViewModel.
     * The error callback is ignored.
     */
    private fun onPendingTransactionConfirmed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        FirebaseMessageManager.fetchOnlineRequest(requireActivity() as AppCompatActivity,
            { t -> activeRequestViewModel.setTransaction(t) }) { _, _ -> }
    }

    private fun onPendingTransactionDismissed(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * Calling this again after both observers are detached has no effect, because LiveData ignores
     * observers it doesn't hold.
     */
    private fun removeObservers() {
        Log.d("WalletRootFragment", "Removing observers")
        issuedDocumentsViewModel.documents.removeObserver(documentListObserver)
        issuedDocumentsViewModel.document.removeObserver(documentObserver)
    }

    // Build the issued documents from the stored claims
    private fun setUpDocumentData() {
        // Publishes the result through IssuedDocumentsViewModel.setDocuments from inside the
        // getAllClaims callback, which then triggers onDocumentsLoaded. The first entry is the eID
        // document, built from the "cpc_eid" category, the claims listed in the "eid" category and
        // the common name and subject claims.
        val data = ArrayList<IssuedDocument>()

        PostRegRealmManager.getAllClaims { claims ->
            ClaimUtils.claimCategories
                .first { it.identifier == "cpc_eid" }
                .let { cpc ->
                    val subject = claims.find { it.type == Eidme.Claim.Type.SUBJECT }
                    val givenName = claims.find { it.type == Eidme.Claim.Type.GIVEN_NAME }
                    val middleName = claims.find { it.type == Eidme.Claim.Type.MIDDLE_NAME }
                    val familyName = claims.find { it.type == Eidme.Claim.Type.FAMILY_NAME }
                    // listOfNotNull drops absent parts; for example, no middle name gives three
                    // common claims.
                    val commonClaims = listOfNotNull(subject, givenName, middleName, familyName)

                    ClaimUtils.claimCategories.first { it.identifier == "eid" }.let { eid ->
                        val eidClaims = claims.filter { ClaimUtils.getIdentifier(it.type) in eid.claims }
                        data.add(IssuedDocument(cpc, eidClaims, commonClaims))

                        val docCategories = Utils.getDocumentCategories()
                        var categoriesDone = 0
                        // Each category gets the claims whose identifiers it lists. A category
                        // holding a BC Services Card serial number is added at once. Otherwise it
                        // is added when it has a portrait, thumbnail portrait, vaccine certificate
                        // or security screening certificate claim, or, failing those, when
                        // doInPersonReg is set.
                        docCategories.forEach { category ->
                            val categoryClaims = claims.filter { ClaimUtils.getIdentifier(it.type) in category.claims }
                            var shouldAdd = false
                            categoryClaims.find { it.type == Eidme.Claim.Type.BC_SERVICES_CARD_SERIAL_NUMBER }?.let {
                                // This path adds the document itself and leaves shouldAdd false,
                                // so the category is not added a second time below.
                                data.add(IssuedDocument(category, categoryClaims, categoryClaims))
                            } ?: run {
                                categoryClaims.find { it.type == Eidme.Claim.Type.PORTRAIT
                                        || it.type == Eidme.Claim.Type.THUMBNAIL_PORTRAIT
                                        || it.type == Eidme.Claim.Type.COVID19_VACCINE_CERTIFICATE
                                        || it.type == Eidme.Claim.Type.GOC_SECURITY_SCREENING_CERTIFICATE
                                }?.let {
                                    shouldAdd = true
                                } ?: run {
                                    if(AppSettings.doInPersonReg){
                                        shouldAdd = true
                                    }
                                }
                            }
                            if (shouldAdd) {
                                Log.d("WalletRootFragment", "Adding document $category")
                                data.add(
                                    IssuedDocument(
                                        category,
                                        categoryClaims,
                                        categoryClaims
                                    )
                                )
                            }
                            // Counts processed categories and publishes the list after the last
                            // one. With no categories at all, setDocuments is not called.
                            categoriesDone++
                            if (categoriesDone >= docCategories.size) {
                                issuedDocumentsViewModel.setDocuments(data)
                            }
                        }
                    }
                }
        }
    }

    //Add observers to update UI when document is selected
    private fun addObservers() {
        // Selection updates are ignored from now until the delayed reset below.
        this.suppressDocumentUpdates = true
        this.issuedDocumentsViewModel.documents.observeForever(documentListObserver)
        this.issuedDocumentsViewModel.document.observeForever(documentObserver)

        // The reset runs 1000 ms later on the main looper, so a selection delivered within that
        // second doesn't open a detail view.
        Handler(Looper.getMainLooper()).postDelayed({
            suppressDocumentUpdates = false
        }, 1000)
    }


    private fun onDocumentSelected(document: IssuedDocument?) {
        if (!suppressDocumentUpdates) {
            showCardDetail(document)
        }
    }

    /**
     * Each list update, including an empty one, replaces wallet_container with a fresh
     * SelectCardFragment.
     */
    private fun onDocumentsLoaded(docs: List<IssuedDocument>?) {
        showSelectCard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
                           // Both flags are reset every time the wallet view is created.
                           AppSettings.passedAtTime = 0
                           AppSettings.integratedTransactionFailed = false
        // The view models are scoped to the activity, so other fragments of the same activity
        // share these instances.
        this.appLockViewModel = ViewModelProvider(requireActivity())[AppLockViewModel::class.java]
        this.issuedDocumentsViewModel = ViewModelProvider(requireActivity())[IssuedDocumentsViewModel::class.java]
        this.activeRequestViewModel = ViewModelProvider(requireActivity())[ActiveRequestViewModel::class.java]

        this.addBackToActionBar()

        val activity = this.activity as? AppCompatActivity
        activity?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_home)
        // Observers are attached before checkUnlock, which may go straight on to setUpDocumentData
        // and publish the documents.
        this.addObservers()
        this.checkUnlock()
    }


    override fun onResume() {
        super.onResume()

        // Handle a URI that arrives while we're running
        EidMeActivity.uriWatcher = {
            if (appLockViewModel.lockState.value == false) {
                showSignedPdf()
            }
        }

        // If a URI is already pending
        EidMeActivity.pendingUri?.let {
            if (appLockViewModel.lockState.value == false) {
                showSignedPdf()
            }
        }

        // Check if we have a pending online request
        if (appLockViewModel.lockState.value == false) {
            checkPendingRequests()
        }
        // Added on each resume; LiveData keeps a single registration for the same observer, and
        // onDestroy removes it.
        appLockViewModel.reauthActive.observeForever(reauthObserver)
    }

    /**
     * Offers to update documents. Update leads through onRetryClicked to updateDocuments; Cancel
     * just closes the dialog.
     */
    override fun onHelpRequested() {
        EidMeDialogBuilder(requireContext()).setTitle(R.string.ttl_update_documents)
            .setMessage(R.string.msg_update_documents)
            .setPositiveButton(R.string.update
            ) { dialog, which: Int ->
                onRetryClicked(
                    dialog,
                    which
                )
            }.setNegativeButton(R.string.cancel
            ) { dialog: DialogInterface, which: Int ->
                onRetryDismissed(
                    dialog,
                    which
                )
            }.show()
    }

    override fun startAdvertising() {
        // The device name is used if set; otherwise the stored subject, or the fixed fallback when
        // the subject is null. deviceName is always "", so the subject path is taken.
        getBleService().advertise(if (deviceName.isEmpty()) AppSettings.subject ?: "god000" else deviceName) {
            Log.d("WalletRootFragment", "advertise ble!")
        }
    }

    /**
     * Fixed to an empty string; startAdvertising falls back when it is empty.
     */
    val deviceName: String = ""

    /**
     * Set through storeUuid and read only when getBleService creates a new peripheral; empty means
     * null is passed.
     */
    private var uuid: String = ""

    override fun storeUuid(uuid: String) {
        this.uuid = uuid
    }

    /**
     * Runs operation with the context only when the fragment is added and has both a context and
     * an activity; otherwise it does nothing.
     */
    fun checkIfFragmentAttached(operation: Context.() -> Unit) {
        if (isAdded && context != null && activity != null) {
            operation(requireContext())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        activity?.title = getString(R.string.ttl_wallet)
        return inflater.inflate(R.layout.fragment_wallet_root, container, false)
    }

    /**
     * Unlocks through the view model when the lock state is true and calls onAppUnlocked
     * afterwards; otherwise it calls onAppUnlocked directly. A null lock state counts as unlocked.
     */
    private fun checkUnlock() {
        Log.d("WalletRootFragment", "unlock called in walletroot")
        Log.d("WalletRootFragment", "appLockViewModel.isLocked.value is : ${appLockViewModel.lockState.value}")
        if (appLockViewModel.lockState.value == true) {
            Log.d("WalletRootFragment","appLockViewModel.isLocked.value true unlock inside wallet root")
            appLockViewModel.unlock { onAppUnlocked() }
        } else {
            Log.d("WalletRootFragment","appLockViewModel.isLocked.value false unlock inside wallet root")
            onAppUnlocked()
        }
    }

    /**
     * Runs after unlock. It may start the identity transfer step, returns during a transfer, and
     * shows the lock screen when no key is held and auto-lock is on. With a key, it opens the
     * post-registration realm if needed, calling itself again once open, then runs startup checks
     * and builds the document list.
     */
    fun onAppUnlocked() {
        // A transfer begun at T ms counts as recent until T + 600000 ms (ten minutes).
        // idtInstructionsShown keeps this from repeating when the method runs again.
        if (PostRegSettings.begunIdentityTransferAt + 600 * 1000 > System.currentTimeMillis()
            && !idtInstructionsShown) {
            Log.d("WalletRootFragment", "TransferProgress: display idt instructions")
            idtInstructionsShown = true
            Handler(Looper.getMainLooper()).post {
                unlockRealm()
            }
        }

        // Transferring criteria overrides the rest
        if (AppSettings.transferringIdentity) {
            return
        }

        // Attach the lock screen
        Log.d("WalletRootFragment", "appLockViewModel.key.value is null : ${appLockViewModel.keyData.value == null}")
        if (appLockViewModel.keyData.value == null) {
            Log.d("WalletRootFragment", "Wrong key: ${appLockViewModel.keyData.value}")
            if (AppSettings.enableAutoLock) {
                Log.d("WalletRootFragment", "TransferProgress: Attaching lock screen from wallerRoot onUnlocked")
                LockScreenFragment().show(
                    parentFragmentManager,
                    "Lock"
                )
            }
        } else {
            Log.d("WalletRootFragment", "appLockViewModel.key.value is null : ${appLockViewModel.keyData.value == null}")
            // If the realm is still locked
            if (PostRegRealmManager.isRealmNull()) {
                Log.d("WalletRootFragment", "PostRegRealmManager.isLocked")
                // The early return keeps startup checks and document building from running before
                // the realm is open. They run when the unlock callback calls this method again.
                PostRegRealmManager.unlockData(appLockViewModel.keyData.value!!) { onAppUnlocked() }
                return
            }

            // Startup checks run only while the fragment is attached, but document building below
            // runs regardless.
            this.checkIfFragmentAttached {
                this@WalletRootFragment.performStartupChecks()
            }

            this.setUpDocumentData()
        }
    }

    /**
     * BlePeripheralHandler strips each chunk's flag byte and passes on the whole request once the
     * chunk flagged zero has arrived, so this receives the complete SessionEstablishment.
     */
    private fun handleQrChunk(chunk: ByteArray) {
        val data = chunk

        // The request is dropped when the fragment has no context or the QR fragment has no
        // listener.
        this.context?.let { ctx ->
            this.qrCodeFragment?.listener?.let { listener ->
                MDLRequestHelper.handleCBORRequest(ctx, data, listener)
            }
        }
    }

    /**
     * Clears the reference before removing the fragment, so a repeated call finds nothing and does
     * nothing. The shared BLE peripheral is then stopped and discarded. With no QR fragment open,
     * the BLE service is left as is.
     */
    override fun onClosed() {
        this.qrCodeFragment?.let { f ->
            this.qrCodeFragment = null
            parentFragmentManager.beginTransaction().remove(f).commit()

            Log.d("WalletRootFragment", " exit and reset ble service")
            resetBleService()
        }
    }

    /**
     * Only one QR fragment is shown at a time, in qr_code_container, with this fragment as its
     * listener.
     */
    override fun onRegisterRequested() {
        if (this.qrCodeFragment != null) {
            return
        }

        val fragment = QRCodeFragment()
        qrCodeFragment = fragment
        fragment.listener = this

        parentFragmentManager.beginTransaction().replace(R.id.qr_code_container, fragment).commit()
    }

    fun resetBleService() {
        Log.d("WalletRootFragment", "resetting BLEService!")
        getBleService().stop()
        // Clearing the shared reference makes the next getBleService call build a new peripheral,
        // picking up the current uuid.
        bleService = null
    }

    companion object {
        /**
         * Held in the companion object, so one peripheral is shared by all instances of this
         * fragment until resetBleService clears it. Its callbacks still refer to the instance that
         * created it.
         */
        private var bleService: BlePeripheral? = null
    }

    /**
     * Creates the peripheral lazily with the stored uuid, or null when empty. A uuid stored after
     * creation has no effect until a reset. Received messages go to handleQrChunk and progress
     * updates to the spinner.
     */
    fun getBleService(): BlePeripheral {
        if (bleService == null) {
            bleService = BlePeripheral(
                if(uuid.isEmpty()) null else uuid,
                object : BlePeripheral.Callbacks {
                    override fun getActivity(): AppCompatActivity? {
                        return this@WalletRootFragment.activity as? AppCompatActivity
                    }

                    override fun onKeyReceived(bytes: ByteArray?) {
                        bytes?.let {
                            // Null key data is ignored. Each non-null message is handled as the
                            // reader's request.
                            handleQrChunk(it)
                        }
                    }

                    override fun onProgress(now: Int, max: Int) {
                        // getActivity here is the callback's own override, which returns the
                        // creating fragment's activity as an AppCompatActivity, or null.
                        showProgressSpinner(this.getActivity(), now, max)
                    }
                }
            )
        }

        return bleService!!
    }

    /**
     * Asks AddDocumentsService to add documents using the stored claims. On success, the returned
     * registration code goes to handleAddDocs. HTTP errors split by status: 415 unregisters, 499
     * shows a network error, 401 does nothing, and any other code shows a server error.
     */
    private fun updateDocuments() {
        Log.d("WalletRootFragment","updating docs")
        val service = AddDocumentsService(object : AddDocumentsServiceListener {
            override fun onAuthRequired(rollback: (Runnable) -> Unit) {
            }

            override fun onRpcError(api: EidAPI, error: JSONRPCException) {
                Log.d("WalletRootFragment","ERROR: ${error.code} ${error.message}")
                ErrorDialogHelper.showError(error, requireContext())
            }

            override fun onDocumentsAdded(registrationCode: String) {
                Log.d("WalletRootFragment", "Got add docs reg code")
                handleAddDocs(registrationCode)
            }

            override fun onHttpError(api: EidAPI, error: EidAPI.HTTPError) {
                Log.d("WalletRootFragment", "HTTP Error ${error.statusCode} TransferProgress-4")
                when (error.statusCode) {
                    415 -> {
                        UnregisterHelper.unregister(activity = requireActivity() as AuthActivity)
                    }
                    499 -> {
                        // Posted to the main looper so the dialog is built on the UI thread.
                        Handler(Looper.getMainLooper()).post {
                            showErrorDialog(
                                 getString(R.string.ttl_network_error),
                                getString(R.string.msg_network_error)
                            )
                        }
                    }
                    401 -> {

                    }
                    else -> {
                        Handler(Looper.getMainLooper()).post {
                            showErrorDialog(
                                getString(R.string.ttl_server_error) + " " + error.statusCode,
                                getString(R.string.msg_general_reg_server_error)
                            )
                        }
                    }
                }
            }
        })

        PostRegRealmManager.getAllClaims { allClaims ->
            val filteredClaims = allClaims.filter {
                // Only these two claim types are sent. If neither is stored, an empty Claims
                // message is sent.
                it.type == Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED || it.type == Eidme.Claim.Type.PASSPORT_NUMBER
            }
            Log.d("WalletRootFragment", "Calling Add Docs 2")
            val claims = Eidme.Claims.newBuilder().addAllClaims(filteredClaims).build()

            service.beginAddDocuments(claims)
        }
    }

    /**
     * Any exception while building or showing the dialog, such as requireContext failing once
     * detached, is logged and not rethrown.
     */
    private fun showErrorDialog(title: String, message: String) {
        try {
            EidMeDialogBuilder(requireContext()).setTitle(title).setMessage(message).show()
        } catch (e: Exception) {
            Log.e("WalletRootFragment", "Failed to show error $title: $message")
        }
    }

    /**
     * Checks for an online request on every call. The integrated-transaction prompt is guarded by
     * pendingRequestsShown, so only one check or dialog is in progress at a time.
     */
    private fun checkPendingRequests() {
        val activity = this.activity ?: return

        //Check for any online request
        FirebaseMessageManager.checkForOnlineRequest(activity as AppCompatActivity, { t ->
            activeRequestViewModel.setTransaction(t)
        }) { _, _ -> }

        if (pendingRequestsShown) {
            return
        }

        pendingRequestsShown = true
        IntegratedTransactionHelper.checkTransaction { tExpected, tRpName, _ ->
            if (tExpected) {
                Handler(Looper.getMainLooper()).post {
                    Log.d("WalletRootFragment", "t_expected = true")
                    // The "$RP_NAME" placeholder is replaced with the relying party's name from
                    // the transaction check.
                    val message = getString(R.string.msg_integrated_transaction_waiting).replace("\$RP_NAME", tRpName)

                    EidMeDialogBuilder(activity).setTitle(R.string.ttl_pending_transaction)
                        .setMessage(message).setPositiveButton(R.string.ok
                        ) { dialog: DialogInterface, which: Int ->
                            updateDocuments()
                        }.setNegativeButton(R.string.cancel
                        ) { dialog: DialogInterface, which: Int ->
                        }.setOnDismissListener {
                            // Resetting on dismiss lets a later resume check for a transaction
                            // again, whichever button closed the dialog.
                            pendingRequestsShown = false
                        }.show()
                }
            } else {
                pendingRequestsShown = false
            }
        }
    }
}

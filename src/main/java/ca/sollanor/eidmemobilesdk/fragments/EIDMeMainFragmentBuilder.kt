/*
 * Collects options for EIDMeMainFragment through chained setters that each return the same
 * builder. build() copies the options into an argument Bundle under fixed string keys, creates the
 * fragment, and gives it this builder and the listener directly. Each built bundle is also stored
 * in a companion field shared by every builder instance. migration() writes to a static field on
 * EIDMeMainFragment when it is called, not when build() runs. Setters may be called in any order,
 * except that completeRegistration() clears both offline scan flags, so offlineDocScan(true) must
 * come after it.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.os.Bundle
import ca.sollanor.eidmemobilesdk.ScanningMode
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.EidLegacyMigration

/**
 * This builder allows for configuring the EIDMeMainFragment;
 * Mandatory parameters are set in the constructor
 */
class EIDMeMainFragmentBuilder {
    /**
     * Shared by all builder instances; each build() replaces it with the newest argument bundle.
     */
    companion object {
        private var lastBundle: Bundle? = null
    }

    /**
     * Set only in the constructor, which rejects an empty value, so build() always writes a
     * non-empty API_CLIENT_ID.
     */
    private val clientId: String
    private val apiKey: String
    /**
     * Stays null unless assigned; while null, build() leaves the REG_CODE key out of the bundle.
     */
    private var regCode: String? = null
    private var completeRegistration: Boolean = true
    private var customEncryptionKey: ByteArray? = null
    private var hasMigration: Boolean = false
    private var disableTransactions: Boolean = false
    private var useMinimalUi: Boolean = false
    private var allowCustomServer: Boolean = false
    private var shouldHideMainViewHeaderOptions: Boolean = false
    private var preferNonModalViews: Boolean = false
    private var listener: EIDMeMainFragment.Listener? = null
    private var firebaseToken: String? = null
    private var maintainRegState: Boolean = false
    private var maintainEid: String? = null
    private var prefillEmail: String? = null
    private var debugShake: Boolean = false
    private var autoLock: Boolean = false
    private var showIal: Boolean = false
    private var idTransfer: Boolean = false
    private var qrCode: Boolean = false
    private var verifyInPerson: Boolean = true
    private var legalTermsUrl: String = ""
    private var privacyUrl: String = ""
    /**
     * Written under ALTERNATE_SERVER on every build; alternateServer() replaces it.
     */
    private var alternateServer: String = "https://server.example"
    private var actionBar: Boolean = true
    private var learnMoreButton: Boolean = false
    private var showInfoButton: Boolean = true
    private var offlineNfcScan: Boolean = false
    private var offlineDocScan: Boolean = false
    private var scanningDocument: Boolean = false
    private var scanSpecificDoc: String = ""
    /**
     * Written by its enum name under the SPECIFIC_DOC_SCAN_FRONT key, next to the document type
     * under SPECIFIC_DOC_SCAN.
     */
    private var scanningMode: ScanningMode = ScanningMode.BACK
    /**
     * Each pair is flattened to "first.second" in build(), and the pairs are joined with "+".
     */
    private var blacklistDocuments: List<Pair<String, String>> = listOf()
    private var noLiveness: Boolean = false
    private var noNfc: Boolean = false
    private var resetOnOpen: Boolean = false
    private var portraitMode: Boolean = false
    private var querySubmissionData: Boolean = false
    private var registerFromRpEmail: Boolean = false
    private var skipNfcEnabled: Boolean = false
    private var contactSupportEmail: String? = null
    private var appVersionInfo: String = "2.0.0"
    private var contentDescription: String = ""
    private var titleLabel: String = ""
    private var instructionLabel: String = ""
    private var showContentDescription: Boolean = true
    private var showTitleLabel: Boolean = true
    private var showInstructionLabel: Boolean = true
    /**
     * Copied from AppSettings.MDL once, when the builder is constructed; later changes to
     * AppSettings.MDL do not reach this builder.
     */
    private var mdlCapable: Boolean = AppSettings.MDL
    private var generateAutomationObjectCreation: Boolean = false
    private var howItWorksUrl: String = ""
    private var enableDebugToasts: Boolean = false

    /**
     * Thrown only by the constructor; the message joins the offending parameter name and the
     * expectation.
     */
    class InvalidParamException(
        private val invalidParam: String,
        private val expected: String
    ) : Exception() {

        override val message: String
            get() = "Invalid parameter supplied $invalidParam - $expected"
    }

    @Throws(InvalidParamException::class)
    constructor(clientId: String, clientSecret: String) {
        // Only the exact empty string is rejected: " " passes, while ("id", "") or ("", "secret")
        // both throw.
        if ("" == clientSecret || clientId == "") {
            throw InvalidParamException(
                "clientId or clientSecret",
                "Both params must be non-empty"
            )
        }

        this.clientId = clientId
        // The client secret is kept as apiKey and written to the bundle under API_KEY.
        this.apiKey = clientSecret
    }

    /**
     * Determines whether this fragment should allow removing or setting a custom server
     *
     * @param allow `true` if allowed, `false` otherwise
     *
     * @return [EIDMeMainFragmentBuilder]
     */
    fun allowCustomServer(allow: Boolean): EIDMeMainFragmentBuilder {
        allowCustomServer = allow
        return this
    }

    /**
     * Builds the EIDMeMainFragment for use to launch EIDMe
     *
     * @return [EIDMeMainFragment]
     */
    fun build(): EIDMeMainFragment {
        // Every option is written under a literal string key, so renaming a key here stores the
        // value under a different name.
        val args: Bundle = Bundle().also {
            it.putBoolean("DISABLE_TRANSACTIONS", disableTransactions)
            it.putBoolean("SHOULD_HIDE_MAIN_VIEW_HEADER_OPTIONS", shouldHideMainViewHeaderOptions)
            it.putBoolean("PREFER_NON_MODAL_VIEWS", preferNonModalViews)
            it.putBoolean("REGISTER_FROM_RP_EMAIL", registerFromRpEmail)
            it.putString("API_CLIENT_ID", this.clientId)
            it.putString("API_KEY", this.apiKey)
            it.putBoolean("COMPLETE_REG", completeRegistration)
            // Bundle.putString accepts null, so a null maintainEid, prefillEmail or
            // contactSupportEmail is stored as a null entry under its key rather than being left
            // out.
            it.putString("MAINTAIN_EID", maintainEid)
            it.putBoolean("MAINTAIN_REG_STATE", maintainRegState)
            it.putString("PREFILL_EMAIL", prefillEmail)
            it.putString("ALTERNATE_SERVER", alternateServer)
            it.putBoolean("OFFLINE_DOC_SCAN", offlineDocScan)
            it.putBoolean("NO_NFC", noNfc)
            it.putBoolean("NO_LIVENESS", noLiveness)
            it.putString("SPECIFIC_DOC_SCAN", scanSpecificDoc)
            it.putString("CONTACT_SUPPORT_EMAIL", contactSupportEmail)
            it.putString("SPECIFIC_DOC_SCAN_FRONT", scanningMode.name)
            it.putBoolean("RESET_ON_OPEN", resetOnOpen)
            it.putBoolean("QUERY_SUBMISSION_DATA", querySubmissionData)
            // Example: listOf("A" to "X", "B" to "Y") is written as "A.X+B.Y".
            it.putString(
                "BLACKLIST_DOCUMENTS",
                blacklistDocuments.joinToString("+") { "${it.first}.${it.second}" })
            it.putBoolean("PORTRAIT_MODE", portraitMode)
            it.putBoolean("MDL_CAPABLE", mdlCapable)
            it.putBoolean("OFFLINE_NFC_SCAN", offlineNfcScan)
            it.putString("APP_VERSION_INFO", appVersionInfo)
            it.putString("CONTENT_DESCRIPTION", contentDescription)
            it.putString("TITLE_LABEL", titleLabel)
            it.putString("INSTRUCTION_LABEL", instructionLabel)
            it.putBoolean("SHOW_CONTENT_DESCRIPTION", showContentDescription)
            it.putBoolean("SHOW_TITLE_LABEL", showTitleLabel)
            it.putBoolean("SHOW_INSTRUCTION_LABEL", showInstructionLabel)
            it.putBoolean("SHOW_INFO_BUTTON", showInfoButton)
            it.putString("LEGAL_TERMS_URL", legalTermsUrl)
            it.putString("PRIVACY_URL", privacyUrl)
            // A null key is stored as a null entry under CUSTOM_ENCRYPTION_KEY rather than being
            // left out.
            it.putByteArray("CUSTOM_ENCRYPTION_KEY", customEncryptionKey)
            it.putBoolean("SKIP_NFC_ENABLED", skipNfcEnabled)
            it.putBoolean(
                "GENERATE_AUTOMATION_OBJECT_CREATION",
                generateAutomationObjectCreation
            )
            it.putBoolean("HAS_MIGRATION", hasMigration)
            it.putBoolean("SCANNING_DOCUMENT", scanningDocument)
            it.putBoolean("USE_MINIMAL_UI", useMinimalUi)
            it.putBoolean("ALLOW_CUSTOM_SERVER", allowCustomServer)
            it.putBoolean("DEBUG_SHAKE", debugShake)
            it.putBoolean("AUTOLOCK", autoLock)
            it.putBoolean("VERIFY_IN_PERSON", verifyInPerson)
            it.putBoolean("LEARN_MORE_BUTTON", learnMoreButton)
            it.putBoolean("ACTION_BAR", actionBar)
            it.putBoolean("QR_CODE", qrCode)
            it.putBoolean("SHOW_IAL", showIal)
            it.putBoolean("ID_TRANSFER", idTransfer)
            it.putString("HOW_IT_WORKS_URL", howItWorksUrl)
            it.putBoolean("ENABLE_DEBUG_TOASTS", enableDebugToasts)
            // Unlike the nullable strings above, the token and the registration code are added
            // only when non-null, so their keys are absent otherwise.
            firebaseToken?.let { firebaseToken: String ->
                it.putString(
                    "FIREBASE_TOKEN",
                    firebaseToken
                )
            }
            regCode?.let { regCode: String ->
                it.putString("REG_CODE", regCode)
            }
        }

        // The listener and the builder are handed to the fragment object directly, while every
        // other option travels in the argument bundle.
        return EIDMeMainFragment().also {
            it.setBuilder(this)
            it.setListener(listener)
            it.arguments = args
            // Overwrites the bundle recorded by any earlier build() from any builder instance.
            lastBundle = args
        }
    }

    /**
     * Stores the migration in EIDMeMainFragment's static pendingMigration at once, even if build()
     * is never called, and sets HAS_MIGRATION for the bundle.
     */
    fun migration(migration: EidLegacyMigration): EIDMeMainFragmentBuilder {
        hasMigration = true
        EIDMeMainFragment.pendingMigration = migration
        return this
    }

    fun version(version: String): EIDMeMainFragmentBuilder {
        appVersionInfo = version
        return this
    }

    /**
     * Also clears both offline scan flags: offlineDocScan(true).completeRegistration(false) ends
     * with OFFLINE_DOC_SCAN false, while calling completeRegistration(false) first keeps it true.
     */
    fun completeRegistration(
        shouldCompleteRegistration: Boolean
    ): EIDMeMainFragmentBuilder {
        this.completeRegistration = shouldCompleteRegistration
        this.offlineDocScan = false
        this.offlineNfcScan = false
        return this
    }

    fun autoLock(canAutoLock: Boolean): EIDMeMainFragmentBuilder {
        autoLock = canAutoLock
        return this
    }

    /**
     * The minimal UI: the history is reached from Manage ID's menu (unless transactions are
     * disabled).
     */
    fun useMinimalUi(enabled: Boolean): EIDMeMainFragmentBuilder {
        useMinimalUi = enabled
        return this
    }

    fun showIal(isShowing: Boolean): EIDMeMainFragmentBuilder {
        showIal = isShowing
        return this
    }

    fun idTransfer(canTransferId: Boolean): EIDMeMainFragmentBuilder {
        idTransfer = canTransferId
        return this
    }

    fun qrCode(isShowing: Boolean): EIDMeMainFragmentBuilder {
        qrCode = isShowing
        return this
    }

    fun verifyInPerson(canVIP: Boolean): EIDMeMainFragmentBuilder {
        verifyInPerson = canVIP
        return this
    }

    fun legalTermsUrl(url: String): EIDMeMainFragmentBuilder {
        legalTermsUrl = url
        return this
    }

    fun privacyUrl(url: String): EIDMeMainFragmentBuilder {
        privacyUrl = url
        return this
    }

    fun alternateServer(server: String): EIDMeMainFragmentBuilder {
        alternateServer = server
        return this
    }

    fun actionBar(isShowing: Boolean): EIDMeMainFragmentBuilder {
        actionBar = isShowing
        return this
    }

    fun learnMoreButton(isShowing: Boolean): EIDMeMainFragmentBuilder {
        learnMoreButton = isShowing
        return this
    }

    fun showInfoButton(show: Boolean): EIDMeMainFragmentBuilder {
        showInfoButton = show
        return this
    }

    /**
     * Receives the SDK's results: the scanned documents of an offline or specific-document scan,
     * and the verification result when registration is not completed.
     */
    fun listener(listener: EIDMeMainFragment.Listener?): EIDMeMainFragmentBuilder {
        this.listener = listener
        return this
    }

    /**
     * Shaking the device opens the debug settings (and, without custom servers, the log viewer).
     */
    fun debugShake(enabled: Boolean): EIDMeMainFragmentBuilder {
        debugShake = enabled
        return this
    }

    /**
     * Scans documents without registering; the scanned documents go to
     * [EIDMeMainFragment.Listener.onDocumentsScanned].
     */
    fun offlineDocScan(enabled: Boolean): EIDMeMainFragmentBuilder {
        offlineDocScan = enabled
        return this
    }

    /**
     * Scans only this document type, on the given side; the scan goes to
     * [EIDMeMainFragment.Listener.onDocumentsScanned].
     */
    fun scanSpecificDoc(document: String, mode: ScanningMode): EIDMeMainFragmentBuilder {
        // Both values are needed together: the document goes under SPECIFIC_DOC_SCAN and the
        // mode's name under SPECIFIC_DOC_SCAN_FRONT.
        scanSpecificDoc = document
        scanningMode = mode
        return this
    }

    /**
     * Builds the proofing submission from the stored data instead of registering.
     */
    fun querySubmissionData(enabled: Boolean): EIDMeMainFragmentBuilder {
        querySubmissionData = enabled
        return this
    }
}

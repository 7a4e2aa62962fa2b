/*
 * Runs the registration flow with the registration service. sendRegistrationEmail resets stored
 * state and asks for a code, and onRegistrationResult prompts the listener for it.
 * onRegistrationCodeEntered starts registration with the saved email and the code. The service
 * then answers through onChallengeReceived, which creates keys, registers with AppU2F and
 * completes registration. onRegistrationComplete stores the returned identifiers and config.
 * Errors arrive through onRpcError and onHttpError. The helper's own fields (inProgress,
 * codeCallback, regCode, email) and many AppSettings values are shared across these callbacks.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log

import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.AppU2F
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.regServices.RegisterService
import ca.sollanor.eidmemobilesdk.eidapis.regServices.RequestRegisterService
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.helpers.ReRegistererError.Type
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

import kotlin.jvm.internal.Ref

import org.json.JSONObject

class RegistrationHelper(private val listener: Listener, private var regCode: String?): RequestRegisterService.RegisterServiceListener, RegisterService.PreregisterServiceListener  {
    /**
     * Set when a code is submitted and cleared by codeCallback, by onChallengeReceived, or when
     * beginRegistration throws, so only one code is in flight at a time.
     */
    private var inProgress = false
    private val registerService = RequestRegisterService(this)
    /**
     * Replaced on every code entry and never reset to null. After the first entry, onHttpError
     * therefore hands errors to it instead of calling reportError.
     */
    private var codeCallback : ((String) -> Unit)? = null
    /**
     * Kept only for in-person challenges. onRegistrationComplete runs it once in place of the
     * success report.
     */
    private var inPersonCallback : (() -> Unit)? = null
    /**
     * Filled from AppSettings.regEmail at construction or by sendRegistrationEmail. If neither has
     * set it, reading it in onRegistrationCodeEntered throws inside that method's try block.
     */
    private lateinit var email : String

    init {
        Log.d(REGISTER_CODE_TAG, "New reg helper!")

        AppSettings.regEmail?.let {
            email = it
        }
    }

    interface Listener {
        fun showProgress()
        fun hideProgress()
        fun showError(error: ReRegistererError?)
        fun promptForCode(callback: ((String) -> Unit))
        fun getContext(): Context
    }

    companion object {
        private const val REGISTER_CODE_TAG = "RegistrationHelper"
        /**
         * Checked with <= before the increment, so counts 0 through 5 all pass. Starting from 0,
         * six sends are allowed.
         */
        private const val REGEMAILATTEMPTLIMIT = 5
    }

    /**
     * Always hides progress first. A null error passed to showError signals success.
     */
    private fun reportError(success: Boolean, error: ReRegistererError?) {
        listener.hideProgress()

        listener.showError(if (success) null else error)
    }

    /**
     * Posts to the main looper so the dialog is built on the UI thread whatever thread the HTTP
     * error arrived on. The refs start empty and are filled inside showErrorDialog.
     */
    private fun postErrorDialog(context: Context, statusCode: Int, message: String) {
        val titleText = Ref.ObjectRef<String>()
        titleText.element = ""

        val descriptionText = Ref.ObjectRef<String>()
        descriptionText.element = ""

        Handler(Looper.getMainLooper()).post {
            showErrorDialog(
                statusCode,
                message,
                titleText,
                context,
                descriptionText
            )
        }
    }

    private fun showErrorDialog(
        statusCode: Int,
        message: String,
        titleText: Ref.ObjectRef<String>,
        context: Context,
        descriptionText: Ref.ObjectRef<String>
    ) {
        // A 404 status or exactly this message text selects the no-network title and text.
        // Anything else uses the generic error title with the raw message.
        if (statusCode == 404 || message == "code < 0:-100") {
            titleText.element = context.getString(R.string.ttl_no_network_connection)
            descriptionText.element = context.getString(R.string.msg_no_network_connection)
        } else {
            titleText.element = context.getString(R.string.err_error)
            descriptionText.element = message
        }
        // Any exception while building or showing the dialog is logged and not rethrown.
        try {
            EidMeDialogBuilder(context)
                .setTitle(titleText.element!!)
                .setMessage(descriptionText.element!!)
                .show()

        } catch (e: java.lang.Exception) {
            Log.e(REGISTER_CODE_TAG, "Failed to show error ${titleText.element}: $message")
        }
    }

    private fun getAppU2F() : ca.sollanor.eidmemobilesdk.data.AppU2F? {
        return EIDMeMainFragment.getAppU2F()
    }

    /**
     * Creates a key pair under a fresh alias and saves the alias as identityKeyHandle only if
     * generation returns 0. It then returns the exported public key, which may be null.
     */
    private fun makePubKey(): ByteArray? {
        val idKeyAlias = NativeCrypto.generateTokenId()
        val error = NativeCrypto.generateKeyPair(idKeyAlias, 2, 256)
        if (error != 0) {
            listener.hideProgress()
            listener.showError(
                ReRegistererError(
                    Type.INVALID_REG_CODE,
                    title = R.string.err_error,
                    messageId = R.string.err_registration_failed
                )
            )
            // The empty array is a signal: the error has already been reported here, so
            // onChallengeReceived stops without reporting again.
            return byteArrayOf()
        }
        AppSettings.identityKeyHandle = idKeyAlias
        return NativeCrypto.exportKey(idKeyAlias, 2, 1, IntArray(1))
    }

    /**
     * Resends the stored code. It does nothing once onChallengeReceived has cleared regCode to
     * null.
     */
    private fun retryRegCode() {
        listener.hideProgress()
        regCode?.let {
            Log.d(REGISTER_CODE_TAG, "Unmatched counter setting code")
            onRegistrationCodeEntered(it)
        }
    }

    /**
     * The retry is wrapped in a Runnable and handed to the service's rollback; when it runs is up
     * to the caller.
     */
    override fun onAuthRequired(rollback: (Runnable) -> Unit) {
        rollback(Runnable {
            retryRegCode()
        })
    }

    /**
     * codeCallback runs first so inProgress is cleared and errorListener sees the message. The
     * listener then gets both a dialog from ErrorDialogHelper and a showError with
     * INVALID_REG_CODE.
     */
    override fun onRpcError(service: EidAPI, error: JSONRPCException) {
        Log.d(REGISTER_CODE_TAG, "RPC Error (${error.code}): ${error.message}")
        listener.hideProgress()
        codeCallback?.let {
            it(error.message)
        }

        ErrorDialogHelper.showError(error, listener.getContext(), true)

        reportError(false, ReRegistererError(
            type = Type.INVALID_REG_CODE,
            title = R.string.err_error,
            message = error.message
        ))
    }

    override fun onRegistrationComplete(
        rsUUID: String,
        config: JSONObject?
    ) {
        Log.d(REGISTER_CODE_TAG, "TransferProgress: Setting rsUUID $rsUUID")
        AppSettings.rsUUID = rsUUID
        AppSettings.preRegistered = true

        // A null config becomes an empty object, so both opt calls return null. Where
        // toBooleanOrNull gives null, each flag falls back to false.
        AppSettings.scoreConfig = config ?: JSONObject()
        AppSettings.requirePhoneNumber = Utils.toBooleanOrNull(AppSettings.scoreConfig.opt("mobileNumberRequired")) ?: false
        AppSettings.expectIntegratedTransaction = Utils.toBooleanOrNull(AppSettings.scoreConfig.opt("integratedTransactionsEnabled")) ?: false
        Log.d(REGISTER_CODE_TAG, "Got score config ${AppSettings.scoreConfig}")
        Log.d(REGISTER_CODE_TAG, "Requiring address ${AppSettings.isAddressRequired}")
        Log.d(REGISTER_CODE_TAG, "Requiring phone number ${AppSettings.requirePhoneNumber}")

        // Documents are requested before either the in-person callback or the success report.
        IdentityTransferHelper.requestDocuments(listener.getContext())

        // In the in-person case the callback runs and is dropped, and reportError(true, null) is
        // skipped.
        inPersonCallback?.let {
            it()
            inPersonCallback = null
        } ?: run {
         reportError(true, null)
        }
    }

    /**
     * Clearing inProgress and regCode here ends the code step, so a later rollback retry has no
     * code to resend. Three keys follow in order: the API auth key via AppU2F, the message key
     * pair and the identity key. Each alias is stored in AppSettings before completeRegistration
     * is called.
     */
    override fun onChallengeReceived(challenge: String, isInPerson : Boolean, inPersonCallback: () -> Unit) {
        Log.d("IPRTesting", "onChallengeReceived 3")
        Log.d(REGISTER_CODE_TAG, "Received challenge: $challenge")
        inProgress = false
        AppSettings.waitingForRegCode = false
        setRegCode(null)

        if (isInPerson) {
            this.inPersonCallback = inPersonCallback
        }

        val apiAuthKeyAlias = NativeCrypto.generateTokenId()
        val u2fReg = getAppU2F()?.register(challenge, apiAuthKeyAlias)
        // The alias is saved before u2fReg is checked.
        AppSettings.apiAuthKeyHandle = apiAuthKeyAlias
        if (u2fReg == null) {
            Log.d(REGISTER_CODE_TAG, "Failed to AppU2F register")
            reportError(false, ReRegistererError(
                type = Type.INVALID_REG_CODE,
                title = R.string.err_error,
                messageId = R.string.err_registration_failed
                ))
            return
        }

        val messageKeyAlias = NativeCrypto.generateTokenId()
        NativeCrypto.generateKeyPair(messageKeyAlias, 1, 2048)
        val messagePubKey2 = NativeCrypto.exportKey(messageKeyAlias, 1, 1, IntArray(1))
        AppSettings.commKeyAlias = messageKeyAlias
        // The message key's only failure check is this null export.
        if (messagePubKey2 == null) {
            Log.d(REGISTER_CODE_TAG, "Failed to export key")
            reportError(false, ReRegistererError(
                type = Type.INVALID_REG_CODE,
                title = R.string.err_error,
                messageId = R.string.err_registration_failed
            ))
            return
        }
        val identityPubKey = makePubKey()
        // An empty result means makePubKey already reported the failure. A null result does not
        // stop the flow here.
        if (identityPubKey != null && identityPubKey.isEmpty()) {
            return
        }
        // The identity key is sent as single-line Base64. The message key and the U2F registration
        // are passed as returned.
        registerService.completeRegistration(
            Base64.encodeToString(identityPubKey, Base64.NO_WRAP),
            messagePubKey2,
            AppSettings.firebasePushToken, Utils.buildClientInfo(), u2fReg)
    }

    /**
     * Both arguments are ignored. Every result marks the app as waiting and prompts for a code,
     * which is submitted without an errorListener.
     */
    override fun onRegistrationResult(success: Boolean, isPI: Boolean) {
        listener.hideProgress()
        AppSettings.waitingForRegCode = true
        listener.promptForCode { code ->
            Log.d(REGISTER_CODE_TAG, "Collect reg code callback")
            onRegistrationCodeEntered(code)
        }
    }

    override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
        Log.d("TransferProgress", "HTTP Error ${error.statusCode} 15")
        Log.d(REGISTER_CODE_TAG, "HTTP Error (${error.statusCode}): ${error.message}")
        // The dialog is queued on the main thread before progress is hidden and the error is
        // routed.
        postErrorDialog(listener.getContext(), error.statusCode, error.message)
        listener.hideProgress()

        // Once any code has been entered, the message goes to codeCallback only. Otherwise an
        // HTML-type error is reported.
        codeCallback?.let {
            it(error.message)
        } ?: run {
            reportError(false, ReRegistererError(
                type = Type.HTML,
                title = R.string.ttl_http_error,
                message = error.message)
            )
        }
    }

    /**
     * Sends only if the last request is at least 300,000 ms (5 minutes) old and the attempt limit
     * allows it. Example: last request at 1,000,000 ms; a call at 1,200,000 returns false because
     * 1,000,000 > 900,000, while a call at 1,300,000 proceeds. A false return leaves all state
     * untouched.
     */
    fun sendRegistrationEmail (email: String): Boolean {
        if (AppSettings.lastRegEmailRequest <= System.currentTimeMillis() -
            (1000 * 60 * 5) && AppSettings.regEmailAttempts <= REGEMAILATTEMPTLIMIT) {
            AppSettings.lastRegEmailRequest = System.currentTimeMillis()

            AppSettings.regEmailAttempts += 1
            Log.d(REGISTER_CODE_TAG, "Email Attempts = ${AppSettings.regEmailAttempts.toString()}")

            this.email = email
            AppSettings.regEmail = email
            Log.d(REGISTER_CODE_TAG, "TransferProgress: resetting rsuuid 2")
            // Clears the previous registration so the next completion stores a fresh rsUUID, and
            // resets the counters to their start values.
            AppSettings.rsUUID = null
            AppSettings.preRegistered = false
            AppSettings.stateCounter = 1
            AppSettings.numSubmits = 0
            listener.showProgress()
            // While transferring an identity, state is still reset and true returned, but no
            // request is sent: the code to enter is the transfer code the other phone shows.
            if (!AppSettings.transferringIdentity) {
                registerService.requestRegistration(email)
            } else {
                onRegistrationResult(true, false)
            }
            return true
        }
        return false
    }

    fun getRegCode(): String? {
        return regCode
    }

    /**
     * Submits with no errorListener, so errors only clear inProgress.
     */
    fun submitRegCode(code: String) = onRegistrationCodeEntered(code)

    /**
     * The code is stored untrimmed but sent trimmed. errorListener is captured in this call's
     * codeCallback.
     */
    fun onRegistrationCodeEntered(code: String, errorListener : ((String) -> Unit)? = null) {
        // A second code is dropped while one is in flight. inProgress is cleared by codeCallback,
        // onChallengeReceived, or a failed start below.
        if (inProgress) {
            return
        }
        inProgress = true
        Log.d(REGISTER_CODE_TAG, "Reg code entered")
        codeCallback = {
            inProgress = false
            errorListener?.invoke(it)
        }
        setRegCode(code)
        try {
            listener.showProgress()
            registerService.beginRegistration(
                email,
                code.trim()
            )
        } catch (e: Exception) {
            Log.e(REGISTER_CODE_TAG, "Failed to begin registration", e)
            inProgress = false
            listener.hideProgress()
        }
    }

    /**
     * Passing null clears the code, which turns retryRegCode into a no-op.
     */
    fun setRegCode(regCode : String?) {
        Log.d(REGISTER_CODE_TAG, "Setting reg code")
        this.regCode = regCode
    }
}

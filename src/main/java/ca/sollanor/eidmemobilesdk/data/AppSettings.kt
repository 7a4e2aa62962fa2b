/*
 * Stores the SDK's settings, registration progress and scan state as one typed property per key
 * over Android SharedPreferences, in a single object shared by all callers. initialize() must run
 * first, because every accessor uses the lateinit preference handles directly. Reads return the
 * stored value or a fixed fallback. Writes use apply(), so the in-memory value changes at once and
 * the disk write follows in the background. Lists, maps and JSON are packed into strings and
 * unpacked again on every read. clearPreferences() wipes only the main file, while
 * pastIdentityImports lives in a second file and survives it.
 */
package ca.sollanor.eidmemobilesdk.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import android.util.Log
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.ScanningMode
import ca.sollanor.eidmemobilesdk.helpers.Utils
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import org.json.JSONObject

/**
 * As an object there is one instance per process. Its state lives in the preference files rather
 * than in fields, apart from the two handles and the initialized flag at the end.
 */
internal object AppSettings {

    /**
     * Returns the built-in default address until a value is stored. The default itself is never
     * written, so clearPreferences() brings it back.
     */
    var eidServer: String
        get() = sharedPreferences.getString("eidServer", null) ?: "https://identity.example"
        set(v) = sharedPreferences.edit().putString("eidServer", v).apply()

    /**
     * Null until set. Assigning null removes the key, because SharedPreferences treats putString
     * with a null value as a remove, so the getter then returns null again.
     */
    var rsUUID: String?
        get() = sharedPreferences.getString("rsUUID", null)
        set(v) = sharedPreferences.edit().putString("rsUUID", v).apply()

    var contactSupportEmail: String?
        get() = sharedPreferences.getString("contactSupportEmail", null)
        set(v) = sharedPreferences.edit().putString("contactSupportEmail", v).apply()

    var portraitMode: Boolean
        get() = sharedPreferences.getBoolean("portraitMode", false)
        set(v) = sharedPreferences.edit().putBoolean("portraitMode", v).apply()

    /**
     * Defaults to true, unlike most flags here, so the toasts stay on until a caller turns them
     * off.
     */
    var enableDebugToasts: Boolean
        get() = sharedPreferences.getBoolean("enableDebugToasts", true)
        set(v) = sharedPreferences.edit().putBoolean("enableDebugToasts", v).apply()

    /**
     * Lowercased with the device's default locale on both write and read, so callers can compare
     * against lowercase names. For example, storing "Passport" reads back as "passport". An absent
     * key reads as an empty string.
     */
    var scanSpecificDoc: String
        get() = sharedPreferences.getString("scanSpecificDoc", null)?.lowercase(Locale.getDefault()) ?: ""
        set(v) = sharedPreferences.edit().putString("scanSpecificDoc", v.lowercase(Locale.getDefault())).apply()

    var credKeyHandle: String?
        get() = sharedPreferences.getString("credKeyHandle", null)
        set(v) = sharedPreferences.edit().putString("credKeyHandle", v).apply()

    /**
     * The stored key is isPreRegistered, not the property name. Keys here must stay unchanged, or
     * values saved by an earlier install stop being found.
     */
    var preRegistered: Boolean
        get() = sharedPreferences.getBoolean("isPreRegistered", false)
        set(v) = sharedPreferences.edit().putBoolean("isPreRegistered", v).apply()

    var encryptedServerKey: String?
        get() = sharedPreferences.getString("encryptedServerKey", null)
        set(v) = sharedPreferences.edit().putString("encryptedServerKey", v).apply()

    /**
     * An absent key reads as BACK through the getString default. Any stored string other than
     * front or back, including both, falls to BOTH.
     */
    var scanSpecificDocSide: ScanningMode
        get() =
            when (sharedPreferences.getString("scanSpecificDocSide", "back")) {
                "front" -> ScanningMode.FRONT
                "back" -> ScanningMode.BACK
                else -> ScanningMode.BOTH
            }
        set(v) {
            // Maps each enum value to the lowercase word the getter matches. The when is
            // exhaustive, so adding a ScanningMode value fails compilation here until it gets a
            // string.
            val string =
                when (v) {
                    ScanningMode.FRONT -> "front"
                    ScanningMode.BACK -> "back"
                    ScanningMode.BOTH -> "both"
                }
            sharedPreferences.edit().putString("scanSpecificDocSide", string).apply()
        }

    var credStore: String?
        get() = sharedPreferences.getString("credStore", null)
        set(v) = sharedPreferences.edit().putString("credStore", v).apply()

    var preRegisteredIdentityTransfer: Boolean
        get() = sharedPreferences.getBoolean("isPreRegisteredIdentityTransfer", false)
        set(v) = sharedPreferences.edit().putBoolean("isPreRegisteredIdentityTransfer", v).apply()

    /**
     * Holds JSON array text. An absent key reads as "[]", so a parser sees an empty array rather
     * than null.
     */
    var enteredCards: String
        get() = sharedPreferences.getString("enteredCards", null) ?: "[]"
        set(v) = sharedPreferences.edit().putString("enteredCards", v).apply()

    /**
     * getString returns the non-null default for an absent key. A null write removes the key
     * instead of storing null, so the !! does not throw on read.
     */
    var contentDescription: String
        get() = sharedPreferences.getString("contentDescription", "")!!
        set(v) = sharedPreferences.edit().putString("contentDescription", v).apply()

    /**
     * The key bytes are stored as Base64, so any binary key comes back byte for byte.
     */
    var customEncryptionKey: ByteArray?
        get() =
            sharedPreferences.getString("customEncryptionKey", null)?.let { Base64.decode(it, Base64.NO_WRAP) }
        set(v) =
            sharedPreferences.edit().putString("customEncryptionKey", v?.let { Base64.encodeToString(it, Base64.NO_WRAP) })
                .apply()

    var preRegisteredIdentityTransferWithData: Boolean
        get() = sharedPreferences.getBoolean("isPreRegisteredIdentityTransferWithData", false)
        set(v) =
            sharedPreferences.edit().putBoolean("isPreRegisteredIdentityTransferWithData", v).apply()

    var expectIntegratedTransaction: Boolean
        get() = sharedPreferences.getBoolean("expectIntegratedTransaction", false)
        set(v) = sharedPreferences.edit().putBoolean("expectIntegratedTransaction", v).apply()

    var titleLabel: String
        get() = sharedPreferences.getString("titleLabel", "")!!
        set(v) = sharedPreferences.edit().putString("titleLabel", v).apply()

    var debugShakeEnabled: Boolean
        get() = sharedPreferences.getBoolean("debugShakeEnabled", false)
        set(v) = sharedPreferences.edit().putBoolean("debugShakeEnabled", v).apply()

    var preferNonModalViews: Boolean
        get() = sharedPreferences.getBoolean("preferNonModalViews", false)
        set(v) = sharedPreferences.edit().putBoolean("preferNonModalViews", v).apply()

    var firebasePushToken: String
        get() = sharedPreferences.getString("firebasePushToken", null) ?: ""
        set(v) = sharedPreferences.edit().putString("firebasePushToken", v).apply()

    /**
     * Parsed from JSON text on every read, so the returned object is a fresh copy. Changing it
     * stores nothing until it is assigned back. Stored text that is not a JSON object makes the
     * getter throw JSONException.
     */
    var scoreConfig: JSONObject
        get() = JSONObject(sharedPreferences.getString("scoreConfig", null) ?: "{}")
        set(v) = sharedPreferences.edit().putString("scoreConfig", v.toString()).apply()

    /**
     * An absent dg1 reads as an empty string, and an absent dg2 decodes to an empty byte array. On
     * write, both keys must be present with a String and a ByteArray, or a cast throws before
     * apply() runs and nothing is saved. The dg2 bytes are stored as Base64 without line breaks.
     */
    var decodedDGs: Map<String, Any?>
        get() =
            mapOf(
                "dg1"
                        to
                        sharedPreferences.getString("decodedDGs_DG1", ""),
                "dg2"
                        to
                        Base64.decode(sharedPreferences.getString("decodedDGs_DG2", ""), Base64.NO_WRAP)
            )
        set(v) =
            sharedPreferences
                .edit()
                .putString("decodedDGs_DG1", v["dg1"] as String)
                .putString(
                    "decodedDGs_DG2",
                    Base64.encodeToString(v["dg2"] as ByteArray, Base64.NO_WRAP)
                )
                .apply()

    var prefillRegCode: String
        get() = sharedPreferences.getString("prefillRegCode", "") ?: ""
        set(v) = sharedPreferences.edit().putString("prefillRegCode", v).apply()

    var hasBTdenied: Boolean
        get() = sharedPreferences.getBoolean("hasBTdenied", false)
        set(v) = sharedPreferences.edit().putBoolean("hasBTdenied", v).apply()

    /**
     * Entries are joined with ^ and split on it again, so an entry must not contain ^. For
     * example, "a^b" stored as one entry reads back as two.
     */
    var selectedJurisdictions: List<String>
        get() = sharedPreferences.getString("selectedJurisdictions", null)?.split("^") ?: listOf()
        set(v) = sharedPreferences.edit().putString("selectedJurisdictions", v.joinToString("^")).apply()

    var didInPersonReg: Boolean
        get() = sharedPreferences.getBoolean("didInPersonReg", false)
        set(v) = sharedPreferences.edit().putBoolean("didInPersonReg", v).apply()

    var privacyURL: String
        get() = sharedPreferences.getString("privacyURL", null) ?: ""
        set(v) = sharedPreferences.edit().putString("privacyURL", v).apply()

    var hasBeenRegistered: Boolean
        get() = sharedPreferences.getBoolean("hasBeenRegistered", false)
        set(v) = sharedPreferences.edit().putBoolean("hasBeenRegistered", v).apply()

    var serverKeyAlias: String?
        get() = sharedPreferences.getString("serverKeyAlias", null)
        set(v) = sharedPreferences.edit().putString("serverKeyAlias", v).apply()

    var disableTransactions: Boolean
        get() = sharedPreferences.getBoolean("disableTransactions", false)
        set(v) = sharedPreferences.edit().putBoolean("disableTransactions", v).apply()

    var querySubmissionData: Boolean
        get() = sharedPreferences.getBoolean("querySubmissionData", false)
        set(v) = sharedPreferences.edit().putBoolean("querySubmissionData", v).apply()

    var hasPromptedPassport: Boolean
        get() = sharedPreferences.getBoolean("hasPromptedPassport", false)
        set(v) = sharedPreferences.edit().putBoolean("hasPromptedPassport", v).apply()

    var shouldDoCompleteRegistration: Boolean
        get() = sharedPreferences.getBoolean("shouldDoCompleteRegistration", false)
        set(v) = sharedPreferences.edit().putBoolean("shouldDoCompleteRegistration", v).apply()

    var doInPersonReg: Boolean
        get() = sharedPreferences.getBoolean("doInPersonReg", false)
        set(v) = sharedPreferences.edit().putBoolean("doInPersonReg", v).apply()

    /**
     * Stored exactly as given but lowercased on every read. Anything compared with this value,
     * such as raw user input, has to be lowercased too.
     */
    var regEmail: String?
        get() = sharedPreferences.getString("regEmail", null)?.lowercase()
        set(v) = sharedPreferences.edit().putString("regEmail", v).apply()

    var hasSelfie: Boolean
        get() = sharedPreferences.getBoolean("hasSelfie", false)
        set(v) = sharedPreferences.edit().putBoolean("hasSelfie", v).apply()

    var enableActionBar: Boolean
        get() = sharedPreferences.getBoolean("enableActionBar", true)
        set(v) = sharedPreferences.edit().putBoolean("enableActionBar", v).apply()

    var documentImageEncryptionKey: String
        get() = sharedPreferences.getString("documentImageEncryptionKey", "") ?: ""
        set(v) = sharedPreferences.edit().putString("documentImageEncryptionKey", v).apply()

    var regEmailAttempts: Int
        get() = sharedPreferences.getInt("regEmailAttempts", 0)
        set(v) = sharedPreferences.edit().putInt("regEmailAttempts", v).apply()

    var hasSkippedScanning: Boolean
        get() = sharedPreferences.getBoolean("hasSkippedScanning", false)
        set(v) = sharedPreferences.edit().putBoolean("hasSkippedScanning", v).apply()

    var showContentDescription: Boolean
        get() = sharedPreferences.getBoolean("showContentDescription", true)
        set(v) = sharedPreferences.edit().putBoolean("showContentDescription", v).apply()

    var hasUnlocked: Boolean
        get() = sharedPreferences.getBoolean("hasUnlocked", false)
        set(v) = sharedPreferences.edit().putBoolean("hasUnlocked", v).apply()

    var enableIAL: Boolean
        get() = sharedPreferences.getBoolean("enableIAL", false)
        set(v) = sharedPreferences.edit().putBoolean("enableIAL", v).apply()

    var hasUsedFreeEmailChange: Boolean
        get() = sharedPreferences.getBoolean("hasUsedFreeEmailChange", false)
        set(v) = sharedPreferences.edit().putBoolean("hasUsedFreeEmailChange", v).apply()

    var showInfoButton: Boolean
        get() = sharedPreferences.getBoolean("showInfoButton", true)
        set(v) = sharedPreferences.edit().putBoolean("showInfoButton", v).apply()

    var hideMainMenuHeaderOptions: Boolean
        get() = sharedPreferences.getBoolean("hideMainMenuHeaderOptions", false)
        set(v) = sharedPreferences.edit().putBoolean("hideMainMenuHeaderOptions", v).apply()

    var showInstructionLabel: Boolean
        get() = sharedPreferences.getBoolean("showInstructionLabel", true)
        set(v) = sharedPreferences.edit().putBoolean("showInstructionLabel", v).apply()

    var requirePhoneNumber: Boolean
        get() = sharedPreferences.getBoolean("requirePhoneNumber", false)
        set(v) = sharedPreferences.edit().putBoolean("requirePhoneNumber", v).apply()

    var howItWorksURL: String
        get() = sharedPreferences.getString("howItWorksURL", null) ?: ""
        set(v) = sharedPreferences.edit().putString("howItWorksURL", v).apply()

    var enableLearnMoreButton: Boolean
        get() = sharedPreferences.getBoolean("enableLearnMoreButton", false)
        set(v) = sharedPreferences.edit().putBoolean("enableLearnMoreButton", v).apply()

    /**
     * Defaults to true, so it reads as required until a caller sets it to false.
     */
    var requiresAppInfoUpdate: Boolean
        get() = sharedPreferences.getBoolean("requiresAppInfoUpdate", true)
        set(v) = sharedPreferences.edit().putBoolean("requiresAppInfoUpdate", v).apply()

    var identityKeyHandle: String?
        get() = sharedPreferences.getString("identityKeyHandle", null)
        set(v) = sharedPreferences.edit().putString("identityKeyHandle", v).apply()

    var enableQRCode: Boolean
        get() = sharedPreferences.getBoolean("enableQRCode", false)
        set(v) = sharedPreferences.edit().putBoolean("enableQRCode", v).apply()

    var resetOnOpen: Boolean
        get() = sharedPreferences.getBoolean("resetOnOpen", false)
        set(v) = sharedPreferences.edit().putBoolean("resetOnOpen", v).apply()

    var instructionLabel: String
        get() = sharedPreferences.getString("instructionLabel", "")!!
        set(v) = sharedPreferences.edit().putString("instructionLabel", v).apply()

    var showTitleLabel: Boolean
        get() = sharedPreferences.getBoolean("showTitleLabel", true)
        set(v) = sharedPreferences.edit().putBoolean("showTitleLabel", v).apply()

    var skipNFC: Boolean
        get() = sharedPreferences.getBoolean("skipNFC", false)
        set(v) = sharedPreferences.edit().putBoolean("skipNFC", v).apply()

    var integratedTransactionAttemptNumber: Int
        get() = sharedPreferences.getInt("integratedTransactionAttemptNumber", 0)
        set(v) = sharedPreferences.edit().putInt("integratedTransactionAttemptNumber", v).apply()

    var integratedTransactionAttempts: Int
        get() = sharedPreferences.getInt("integratedTransactionAttempts", 0)
        set(v) = sharedPreferences.edit().putInt("integratedTransactionAttempts", v).apply()

    var skipSelfie: Boolean
        get() = sharedPreferences.getBoolean("skipSelfie", false)
        set(v) = sharedPreferences.edit().putBoolean("skipSelfie", v).apply()

    var integratedTransactionFailed: Boolean
        get() = sharedPreferences.getBoolean("integratedTransactionFailed", false)
        set(v) = sharedPreferences.edit().putBoolean("integratedTransactionFailed", v).apply()

    var stateCounter: Int
        get() = sharedPreferences.getInt("stateCounter", 0)
        set(v) = sharedPreferences.edit().putInt("stateCounter", v).apply()

    /**
     * An absent key reads as the current time, so a never-set value gives zero elapsed time rather
     * than the whole span since the epoch.
     */
    var lastInteractionTime: Long
        get() = sharedPreferences.getLong("lastInteractionTime", System.currentTimeMillis())
        set(v) = sharedPreferences.edit().putLong("lastInteractionTime", v).apply()

    var subject: String?
        get() = sharedPreferences.getString("subject", null)
        set(v) = sharedPreferences.edit().putString("subject", v).apply()

    /**
     * An absent key reads as 0, so the time since the last request looks very large before the
     * first one is recorded.
     */
    var lastRegEmailRequest: Long
        get() = sharedPreferences.getLong("lastRegEmailRequest", 0)
        set(v) = sharedPreferences.edit().putLong("lastRegEmailRequest", v).apply()

    /**
     * Kept as a string set, so duplicates collapse and the read order is the set's iteration
     * order, not the assigned order. For example, ["a","b","a"] reads back as two ids.
     */
    var submittedGroupIds: List<String>
        get() = sharedPreferences.getStringSet("submittedGroupIds", HashSet<String>())?.toList() ?: listOf()
        set(v) {
            // Logs the full list at debug level on every write.
            Log.d("AppSetting", "Sub IDS Set to $v")
            sharedPreferences.edit().putStringSet("submittedGroupIds", v.toHashSet()).apply()
        }

    var integratedTransactionRpName: String
        get() = sharedPreferences.getString("integratedTransaction_rpName", "") ?: ""
        set(newValue) = sharedPreferences.edit().putString("integratedTransaction_rpName", newValue).apply()

    /**
     * An absent key reads as "0,0". The ?: only covers the platform type, since getString already
     * returns the default for an absent key.
     */
    var lastSubmittedLocation: String
        get() = sharedPreferences.getString("lastSubmittedLocation", "0,0") ?: "0,0"
        set(v) = sharedPreferences.edit().putString("lastSubmittedLocation", v).apply()

    var tempVerificationResult: String?
        get() = sharedPreferences.getString("tempVerificationResult", null)
        set(v) {
            // Once the submit limit is reached, the saved result is no longer cleared
            if (numSubmits < Constants.retryLimit || v != null)
                // numSubmits is read at assignment time, so the order of steps matters. At
                // numSubmits = retryLimit - 1 a null still clears the result, but once one more
                // submit is counted the same null is ignored. A non-null value is written at any
                // count.
                sharedPreferences.edit().putString("tempVerificationResult", v).apply()
        }

    var legalTermsURL: String
        get() = sharedPreferences.getString("legalTermsURL", null) ?: ""
        set(v) = sharedPreferences.edit().putString("legalTermsURL", v).apply()

    var tempVerificationResultSavedAt: Long
        get() = sharedPreferences.getLong("tempVerificationResultSavedAt", 0L)
        set(v) = sharedPreferences.edit().putLong("tempVerificationResultSavedAt", v).apply()

    var livenessAttempts: Int
        get() = sharedPreferences.getInt("livenessAttempts", 0)
        set(v) = sharedPreferences.edit().putInt("livenessAttempts", v).apply()

    /**
     * Read-only here. Nothing in this object writes timeoutCamera, so it reads false unless the
     * key is written elsewhere.
     */
    val timeoutCamera: Boolean get() = sharedPreferences.getBoolean("timeoutCamera", false)

    var livenessDebugLogs: String
        get() = sharedPreferences.getString("livenessDebugLogs", "") ?: ""
        set(v) = sharedPreferences.edit().putString("livenessDebugLogs", v).apply()

    var useMinimalUI: Boolean
        get() = sharedPreferences.getBoolean("useMinimalUI", false)
        set(v) = sharedPreferences.edit().putBoolean("useMinimalUI", v).apply()

    var livenessLockoutStart: Long
        get() = sharedPreferences.getLong("livenessLockoutStart", 0L)
        set(v) = sharedPreferences.edit().putLong("livenessLockoutStart", v).apply()

    var registrationProgress: Int
        get() = sharedPreferences.getInt("registrationProgress", 0)
        set(v) = sharedPreferences.edit().putInt("registrationProgress", v).apply()

    var waitingForData: Boolean
        get() = sharedPreferences.getBoolean("waitingForData", false)
        set(v) = sharedPreferences.edit().putBoolean("waitingForData", v).apply()

    var madeToDocumentsView: Boolean
        get() = sharedPreferences.getBoolean("madeToDocumentsView", false)
        set(v) = sharedPreferences.edit().putBoolean("madeToDocumentsView", v).apply()

    var waitingForRegCode: Boolean
        get() = sharedPreferences.getBoolean("waitingForRegCode", false)
        set(v) = sharedPreferences.edit().putBoolean("waitingForRegCode", v).apply()

    /**
     * Declared nullable but never returns null, because an absent key reads as an empty string.
     */
    var mapsApiKey: String?
        get() = sharedPreferences.getString("mapsApiKey", null) ?: ""
        set(v) = sharedPreferences.edit().putString("mapsApiKey", v).apply()

    var waitingToPromptUser: Boolean
        get() = sharedPreferences.getBoolean("waitingToPromptUser", false)
        set(v) = sharedPreferences.edit().putBoolean("waitingToPromptUser", v).apply()

    /**
     * Reads through scoreConfig, so every access reparses the stored JSON. A missing field, or one
     * that cannot be read as a number, gives 0.
     */
    public val minNumberOfDocsRequired: Int
        get() = scoreConfig.optInt("minNumberOfDocsRequired", 0)

    /**
     * Defaults to true when the key is absent or Utils.toBooleanOrNull returns null.
     */
    public val isAddressRequired: Boolean
        get() = Utils.toBooleanOrNull(scoreConfig.opt("addressRequired")) ?: true

    var waitingToSendData: Boolean
        get() = sharedPreferences.getBoolean("waitingToSendData", false)
        set(v) = sharedPreferences.edit().putBoolean("waitingToSendData", v).apply()

    /**
     * Maps each document name to the millisecond time it was added, stored as one JSON object. The
     * getter builds a new map on each read, and a value that is not a number makes getLong throw
     * JSONException.
     */
    var addedDocumentOrder: Map<String, Long>
        get() {
            val json = JSONObject(sharedPreferences.getString("addedDocumentOrder", null) ?: "{}")
            val res: MutableMap<String, Long> = mutableMapOf()
            for (key in json.keys()) {
                res[key] = json.getLong(key)
            }
            return res
        }
        set(v) {
            // Builds the JSON object one entry at a time. Values go in as Long, matching getLong
            // on read.
            val ret = JSONObject()
            v.forEach { (k, s) -> ret.put(k, s) }
            // Logs the whole order, pretty-printed with an indent of 4, on every write.
            Log.d("AS", "CURR_ADDR: Set doc order to: ${ret.toString(4)}")
            // apply() returns Unit, so this return only ends the setter.
            return sharedPreferences.edit().putString("addedDocumentOrder", ret.toString()).apply()
        }

    /**
     * Names ordered from oldest to newest added. For example, {"licence": 200, "passport": 100}
     * gives ["passport", "licence"]. sortedBy is stable, so equal times keep the order the map
     * yields them in.
     */
    val documentOrder: List<String>
        get() {
            return addedDocumentOrder.toList().sortedBy { it.second }.map { it.first }
        }

    var numAddressDocs: Int
        get() = sharedPreferences.getInt("numAddressDocs", 0)
        set(v) = sharedPreferences.edit().putInt("numAddressDocs", v).apply()

    /**
     * Counts entries in the document order map, so it follows recordAddedDocument and
     * removeDocument, not numAddressDocs.
     */
    public val documentCount: Int
        get() = addedDocumentOrder.size

    var allowCustomServers: Boolean
        get() = sharedPreferences.getBoolean("allowCustomServers", false)
        set(v) = sharedPreferences.edit().putBoolean("allowCustomServers", v).apply()

    var apiClientId: String
        get() = sharedPreferences.getString("apiClientId", null) ?: ""
        set(v) = sharedPreferences.edit().putString("apiClientId", v).apply()

    /**
     * True only for an exact, case-sensitive match of the client id. An unset id reads as an empty
     * string and gives false.
     */
    public val isEidStandard: Boolean
        get() = apiClientId == "eID-standard"

    var apiAuthKeyHandle: String?
        get() = sharedPreferences.getString("apiAuthKeyHandle", null)
        set(v) = sharedPreferences.edit().putString("apiAuthKeyHandle", v).apply()

    var MDL: Boolean
        get() = sharedPreferences.getBoolean("isMDL", false)
        set(v) = sharedPreferences.edit().putBoolean("isMDL", v).apply()

    /**
     * The tempVerificationResult setter reads this to decide whether a null may clear the saved
     * result.
     */
    var numSubmits: Int
        get() = sharedPreferences.getInt("numSubmits", 0)
        set(v) = sharedPreferences.edit().putInt("numSubmits", v).apply()

    var offlineDocScan: Boolean
        get() = sharedPreferences.getBoolean("offlineDocScan", false)
        set(v) = sharedPreferences.edit().putBoolean("offlineDocScan", v).apply()

    var apiSecret: String
        get() = sharedPreferences.getString("apiSecret", null) ?: ""
        set(v) = sharedPreferences.edit().putString("apiSecret", v).apply()

    var appId: String
        get() = sharedPreferences.getString("appId", null) ?: ""
        set(v) = sharedPreferences.edit().putString("appId", v).apply()

    /**
     * An absent key reads as "0.0.0". A null write removes the key, which brings that fallback
     * back.
     */
    var appVersionInfo: String?
        get() = sharedPreferences.getString("appVersionInfo", "0.0.0")
        set(v) = sharedPreferences.edit().putString("appVersionInfo", v).apply()

    /**
     * Each pair is stored as first.second, and pairs are joined with +. The getter checks that the
     * key exists, then reads it a second time for parsing.
     */
    var blacklistDocuments: List<Pair<String, String>>
        get() =
            if (sharedPreferences.getString("blacklistDocuments", null) != null) {
                sharedPreferences.getString("blacklistDocuments", null)?.split("+")?.map {
                    // Takes the text before the first dot and after the last one. So "a.b.c" reads
                    // as (a, c), and an entry with no dot reads as the same text twice. Parts must
                    // not contain a dot and pairs must not contain +, or they will not read back
                    // as written.
                    Pair(it.split(".").first(), it.split(".").last())
                }
                    ?: listOf()
            } else listOf()
        set(v) =
            sharedPreferences
                .edit()
                .putString("blacklistDocuments", v.joinToString("+") { "${it.first}.${it.second}" })
                .apply()

    // Kept in the preferences that clearPreferences() does not wipe
    var pastIdentityImports: List<String>
        get() =
            unwipedSharedPreferences
                .getString("pastIdentityImports", null)
                ?.split(":XXDELIMXX:")
                ?: listOf()
        set(v) =
            unwipedSharedPreferences
                .edit()
                .putString("pastIdentityImports", v.joinToString(":XXDELIMXX:"))
                .apply()

    var registeringFromRPEmail: Boolean
        get() = sharedPreferences.getBoolean("isRegisteringFromRPEmail", false)
        set(v) = sharedPreferences.edit().putBoolean("isRegisteringFromRPEmail", v).apply()

    var enableAutoLock: Boolean
        get() = sharedPreferences.getBoolean("enableAutoLock", false)
        set(v) = sharedPreferences.edit().putBoolean("enableAutoLock", v).apply()

    var pendingTransactionId: String
        get() = sharedPreferences.getString("pendingTransactionId", "") ?: ""
        set(v) = sharedPreferences.edit().putString("pendingTransactionId", v).apply()

    var transferringIdentity: Boolean
        get() = sharedPreferences.getBoolean("isTransferringIdentity", false)
        set(v) = sharedPreferences.edit().putBoolean("isTransferringIdentity", v).apply()

    var enableIdTransfer: Boolean
        get() = sharedPreferences.getBoolean("enableIdTransfer", false)
        set(v) = sharedPreferences.edit().putBoolean("enableIdTransfer", v).apply()

    var pendingTransactionRpName: String
        get() = sharedPreferences.getString("pendingTransaction_rpName", "") ?: ""
        set(v) = sharedPreferences.edit().putString("pendingTransaction_rpName", v).apply()

    var enableVerifyInPerson: Boolean
        get() = sharedPreferences.getBoolean("enableVerifyInPerson", true)
        set(v) = sharedPreferences.edit().putBoolean("enableVerifyInPerson", v).apply()

    var commKeyAlias: String?
        get() = sharedPreferences.getString("commKeyAlias", null)
        set(newValue) = sharedPreferences.edit().putString("commKeyAlias", newValue).apply()

    var passedAtTime: Long
        get() = sharedPreferences.getLong("passedAtTime", 0)
        set(newValue) = sharedPreferences.edit().putLong("passedAtTime", newValue).apply()

    /**
     * An absent key reads as "ca". passportIssuingCountry below uses the same fallback.
     */
    var passportISO2: String?
        get() = sharedPreferences.getString("passportISO2", "ca")
        set(v) = sharedPreferences.edit().putString("passportISO2", v).apply()

    var passportIssuingCountry: String?
        get() = sharedPreferences.getString("passportIssuingCountry", "ca")
        set(v) = sharedPreferences.edit().putString("passportIssuingCountry", v).apply()

    var registered: Boolean
        get() = sharedPreferences.getBoolean("isRegistered", false)
        set(v) = sharedPreferences.edit().putBoolean("isRegistered", v).apply()

    /**
     * Write-only here: no getter in this object reads offlineNFCScan, and the same holds for the
     * three setters that follow.
     */
    fun setOfflineNFCScan(v: Boolean) {
        sharedPreferences.edit().putBoolean("offlineNFCScan", v).apply()
    }

    fun setCollectingJurisdiction(v: Boolean) {
        sharedPreferences.edit().putBoolean("isCollectingJurisdiction", v).apply()
    }

    fun setMaintainRegState(v: Boolean) {
        sharedPreferences.edit().putBoolean("maintainRegState", v).apply()
    }

    fun setShowSkipNFCButton(v: Boolean) {
        sharedPreferences.edit().putBoolean("showSkipNFCButton", v).apply()
    }

    /**
     * Copies the current map, stamps the name with the current time and stores the whole map back.
     * Adding a name that is already present overwrites its time, so it moves to the end of
     * documentOrder instead of appearing twice.
     */
    fun recordAddedDocument(docName: String) {
        val updatedOrder = HashMap(addedDocumentOrder)
        updatedOrder[docName] = System.currentTimeMillis()
        addedDocumentOrder = updatedOrder
    }

    /**
     * Empties only the main file, using apply(). pastIdentityImports in the second file is kept,
     * and every other property returns to its fallback, for example eidServer to its built-in
     * address.
     */
    fun clearPreferences() {
        sharedPreferences.edit().clear().apply()
    }

    /**
     * Removing a name that is not present leaves the map unchanged but still rewrites it.
     */
    fun removeDocument(id: String) {
        val updatedOrder = HashMap(addedDocumentOrder)
        updatedOrder.remove(id)
        addedDocumentOrder = updatedOrder
    }

    /**
     * Only the first call has any effect; later calls return early, so the context passed first
     * decides which files are opened. Touching any property before this call throws
     * UninitializedPropertyAccessException from the lateinit handles.
     */
    fun initialize(context: Context) {
        if (initialized) return
        initialized = true
        // Both files are opened with MODE_PRIVATE, so only this app can read them.
        sharedPreferences =
            context.getSharedPreferences("EidMePreferencesKey", Context.MODE_PRIVATE)
        // Kept as a separate file so that clearPreferences(), which clears only the main handle,
        // never touches it.
        unwipedSharedPreferences =
            context.getSharedPreferences("EidMeUnwipeable", Context.MODE_PRIVATE)
    }

    /**
     * Returns the object itself, for callers that expect an instance accessor.
     */
    val instance: AppSettings get() = this

    /**
     * Alias of initialize, with the same rule that only the first call counts.
     */
    fun init(context: Context) = initialize(context)

    /**
     * Read-only here; an absent key reads as an empty string.
     */
    val appName: String get() = sharedPreferences.getString("appName", null) ?: ""

    /**
     * Returns the same value as MDL under a different name.
     */
    val isMdlCapable: Boolean get() = MDL

    /**
     * The MDL property already generates a JVM method setMDL with this signature. This function
     * therefore compiles under the JVM name MDL, and Java calls it as MDL(v).
     */
    @JvmName("MDL") fun setMDL(v: Boolean) { MDL = v }

    /**
     * The isEidStandard property already compiles to a JVM method isEidStandard(), so this
     * function takes the JVM name eidStandard to avoid the clash.
     */
    @JvmName("eidStandard") fun isEidStandard() = isEidStandard

    /**
     * Returns an empty string rather than null when no key is stored, following the mapsApiKey
     * getter.
     */
    fun getMapsKey() = mapsApiKey

    /**
     * Same as reading registrationProgress, which starts at 0.
     */
    fun getRegistrationStep() = registrationProgress

    /**
     * The standalone app is the one that uses the standard client id.
     */
    fun getStandaloneApp() = isEidStandard

    /**
     * The time the last proofing submission passed; 0 once the wallet has opened.
     */
    fun getPendingSubmissionTime() = passedAtTime

    /**
     * Read-only aliases that each return the flag they wrap with its default: false here, and true
     * for the next two.
     */
    val showLearnMoreButton: Boolean get() = enableLearnMoreButton

    val showMoreInfoScreen: Boolean get() = showInfoButton

    val showVerifyInPersonLink: Boolean get() = enableVerifyInPerson

    /**
     * This check and the five below are read-only and return false for an absent key. None of
     * their keys is written anywhere in this object.
     */
    fun getLockOnAuthFailure(): Boolean = sharedPreferences.getBoolean("lockOnAuthFailure", false)

    fun hasFailedIdentityTransfer(): Boolean = sharedPreferences.getBoolean("hasFailedIdentityTransfer", false)

    fun hasPendingUnlock(): Boolean = sharedPreferences.getBoolean("hasPendingUnlock", false)

    fun isOnboardingComplete(): Boolean = sharedPreferences.getBoolean("isOnboardingComplete", false)

    fun isTransferRequested(): Boolean = sharedPreferences.getBoolean("isTransferRequested", false)

    fun mustSyncMessage(): Boolean = sharedPreferences.getBoolean("mustSyncMessage", false)

    /**
     * Write-only here, like the two setters that follow. No getter in this object reads
     * checkedInPersonReg, hasSubmittedDocuments or nfcScanAttempts.
     */
    fun setCheckedInPersonReg(v: Boolean) {
        sharedPreferences.edit().putBoolean("checkedInPersonReg", v).apply()
    }

    fun setHasSubmittedDocuments(v: Boolean) {
        sharedPreferences.edit().putBoolean("hasSubmittedDocuments", v).apply()
    }

    fun setNfcScanAttempts(v: Int) {
        sharedPreferences.edit().putInt("nfcScanAttempts", v).apply()
    }

    // The accessor forms the fragments call, over the properties above
    @JvmName("allowCustomServers") fun getAllowCustomServers() = allowCustomServers
    /**
     * Each pair below keeps the Kotlin names getX and setX but compiles under the JVM name x,
     * because property x already produces JVM methods getX and setX with the same signatures. From
     * Java these are called as x() and x(v).
     */
    @JvmName("allowCustomServers") fun setAllowCustomServers(v: Boolean) { allowCustomServers = v }
    @JvmName("apiClientId") fun getApiClientId() = apiClientId
    @JvmName("apiClientId") fun setApiClientId(v: String) { apiClientId = v }
    @JvmName("apiSecret") fun getApiSecret() = apiSecret
    @JvmName("apiSecret") fun setApiSecret(v: String) { apiSecret = v }
    @JvmName("appVersionInfo") fun getAppVersionInfo() = appVersionInfo
    /**
     * Passing null removes the key, so the next read returns "0.0.0".
     */
    @JvmName("appVersionInfo") fun setAppVersionInfo(v: String?) { appVersionInfo = v }
    @JvmName("blacklistDocuments") fun setBlacklistDocuments(v: List<Pair<String, String>>) { blacklistDocuments = v }
    @JvmName("contactSupportEmail") fun setContactSupportEmail(v: String?) { contactSupportEmail = v }
    @JvmName("contentDescription") fun setContentDescription(v: String) { contentDescription = v }
    /**
     * Decodes the stored Base64 again on every call, so each call returns a new array.
     */
    @JvmName("customEncryptionKey") fun getCustomEncryptionKey() = customEncryptionKey
    @JvmName("customEncryptionKey") fun setCustomEncryptionKey(v: ByteArray?) { customEncryptionKey = v }
    @JvmName("debugShakeEnabled") fun getDebugShakeEnabled() = debugShakeEnabled
    @JvmName("debugShakeEnabled") fun setDebugShakeEnabled(v: Boolean) { debugShakeEnabled = v }
    @JvmName("disableTransactions") fun getDisableTransactions() = disableTransactions
    @JvmName("disableTransactions") fun setDisableTransactions(v: Boolean) { disableTransactions = v }
    @JvmName("doInPersonReg") fun getDoInPersonReg() = doInPersonReg
    @JvmName("doInPersonReg") fun setDoInPersonReg(v: Boolean) { doInPersonReg = v }
    @JvmName("eidServer") fun getEidServer() = eidServer
    /**
     * Any string is stored as given; an empty string is kept as well and does not bring back the
     * default address.
     */
    @JvmName("eidServer") fun setEidServer(v: String) { eidServer = v }
    @JvmName("enableActionBar") fun getEnableActionBar() = enableActionBar
    @JvmName("enableActionBar") fun setEnableActionBar(v: Boolean) { enableActionBar = v }
    @JvmName("enableAutoLock") fun getEnableAutoLock() = enableAutoLock
    @JvmName("enableAutoLock") fun setEnableAutoLock(v: Boolean) { enableAutoLock = v }
    @JvmName("enableDebugToasts") fun setEnableDebugToasts(v: Boolean) { enableDebugToasts = v }
    @JvmName("enableIAL") fun setEnableIAL(v: Boolean) { enableIAL = v }
    @JvmName("enableIdTransfer") fun setEnableIdTransfer(v: Boolean) { enableIdTransfer = v }
    @JvmName("enableLearnMoreButton") fun getEnableLearnMoreButton() = enableLearnMoreButton
    @JvmName("enableLearnMoreButton") fun setEnableLearnMoreButton(v: Boolean) { enableLearnMoreButton = v }
    @JvmName("enableQRCode") fun setEnableQRCode(v: Boolean) { enableQRCode = v }
    @JvmName("enableVerifyInPerson") fun setEnableVerifyInPerson(v: Boolean) { enableVerifyInPerson = v }
    @JvmName("encryptedServerKey") fun getEncryptedServerKey() = encryptedServerKey
    @JvmName("hasBeenRegistered") fun getHasBeenRegistered() = hasBeenRegistered
    @JvmName("hasBeenRegistered") fun setHasBeenRegistered(v: Boolean) { hasBeenRegistered = v }
    @JvmName("hasPromptedPassport") fun setHasPromptedPassport(v: Boolean) { hasPromptedPassport = v }
    @JvmName("hasSkippedScanning") fun setHasSkippedScanning(v: Boolean) { hasSkippedScanning = v }
    @JvmName("hasUnlocked") fun getHasUnlocked() = hasUnlocked
    @JvmName("hideMainMenuHeaderOptions") fun setHideMainMenuHeaderOptions(v: Boolean) { hideMainMenuHeaderOptions = v }
    @JvmName("howItWorksURL") fun setHowItWorksURL(v: String) { howItWorksURL = v }
    @JvmName("identityKeyHandle") fun getIdentityKeyHandle() = identityKeyHandle
    @JvmName("instructionLabel") fun setInstructionLabel(v: String) { instructionLabel = v }
    /**
     * Returns the current time when nothing is stored, just as the property does.
     */
    @JvmName("lastInteractionTime") fun getLastInteractionTime() = lastInteractionTime
    @JvmName("lastInteractionTime") fun setLastInteractionTime(v: Long) { lastInteractionTime = v }
    @JvmName("legalTermsURL") fun setLegalTermsURL(v: String) { legalTermsURL = v }
    @JvmName("livenessAttempts") fun setLivenessAttempts(v: Int) { livenessAttempts = v }
    @JvmName("offlineDocScan") fun getOfflineDocScan() = offlineDocScan
    @JvmName("offlineDocScan") fun setOfflineDocScan(v: Boolean) { offlineDocScan = v }
    @JvmName("pendingTransactionId") fun getPendingTransactionId() = pendingTransactionId
    @JvmName("pendingTransactionId") fun setPendingTransactionId(v: String) { pendingTransactionId = v }
    @JvmName("portraitMode") fun setPortraitMode(v: Boolean) { portraitMode = v }
    /**
     * Needs no rename, because the preRegistered property compiles to getPreRegistered, which does
     * not clash with isPreRegistered.
     */
    fun isPreRegistered() = preRegistered
    @JvmName("preRegistered") fun setPreRegistered(v: Boolean) { preRegistered = v }
    fun isPreRegisteredIdentityTransfer() = preRegisteredIdentityTransfer
    fun isPreRegisteredIdentityTransferWithData() = preRegisteredIdentityTransferWithData
    @JvmName("preRegisteredIdentityTransferWithData") fun setPreRegisteredIdentityTransferWithData(v: Boolean) { preRegisteredIdentityTransferWithData = v }
    @JvmName("preferNonModalViews") fun setPreferNonModalViews(v: Boolean) { preferNonModalViews = v }
    @JvmName("prefillRegCode") fun getPrefillRegCode() = prefillRegCode
    @JvmName("prefillRegCode") fun setPrefillRegCode(v: String) { prefillRegCode = v }
    @JvmName("privacyURL") fun setPrivacyURL(v: String) { privacyURL = v }
    @JvmName("querySubmissionData") fun setQuerySubmissionData(v: Boolean) { querySubmissionData = v }
    /**
     * The value is lowercased on read, so it can differ from the string passed to setRegEmail when
     * that string had capitals.
     */
    @JvmName("regEmail") fun getRegEmail() = regEmail
    @JvmName("regEmail") fun setRegEmail(v: String?) { regEmail = v }
    /**
     * Two Kotlin names for the same flag. getRegistered is renamed to avoid the property's own JVM
     * getter, while isRegistered below needs no rename.
     */
    @JvmName("registered") fun getRegistered() = registered
    fun isRegistered() = registered
    @JvmName("registered") fun setRegistered(v: Boolean) { registered = v }
    @JvmName("registeringFromRPEmail") fun setRegisteringFromRPEmail(v: Boolean) { registeringFromRPEmail = v }
    @JvmName("requiresAppInfoUpdate") fun setRequiresAppInfoUpdate(v: Boolean) { requiresAppInfoUpdate = v }
    @JvmName("resetOnOpen") fun getResetOnOpen() = resetOnOpen
    @JvmName("resetOnOpen") fun setResetOnOpen(v: Boolean) { resetOnOpen = v }
    @JvmName("rsUUID") fun getRsUUID() = rsUUID
    @JvmName("scanSpecificDoc") fun getScanSpecificDoc() = scanSpecificDoc
    /**
     * Goes through the property setter, so the value is lowercased before it is stored.
     */
    @JvmName("scanSpecificDoc") fun setScanSpecificDoc(v: String) { scanSpecificDoc = v }
    @JvmName("scanSpecificDocSide") fun getScanSpecificDocSide() = scanSpecificDocSide
    /**
     * BOTH is stored as "both", which the getter reads back as BOTH through its else branch.
     */
    @JvmName("scanSpecificDocSide") fun setScanSpecificDocSide(v: ScanningMode) { scanSpecificDocSide = v }
    @JvmName("serverKeyAlias") fun getServerKeyAlias() = serverKeyAlias
    @JvmName("shouldDoCompleteRegistration") fun setShouldDoCompleteRegistration(v: Boolean) { shouldDoCompleteRegistration = v }
    @JvmName("showContentDescription") fun setShowContentDescription(v: Boolean) { showContentDescription = v }
    @JvmName("showInfoButton") fun setShowInfoButton(v: Boolean) { showInfoButton = v }
    @JvmName("showInstructionLabel") fun setShowInstructionLabel(v: Boolean) { showInstructionLabel = v }
    @JvmName("showTitleLabel") fun setShowTitleLabel(v: Boolean) { showTitleLabel = v }
    @JvmName("skipNFC") fun setSkipNFC(v: Boolean) { skipNFC = v }
    @JvmName("skipSelfie") fun setSkipSelfie(v: Boolean) { skipSelfie = v }
    @JvmName("stateCounter") fun getStateCounter() = stateCounter
    @JvmName("subject") fun getSubject() = subject
    @JvmName("subject") fun setSubject(v: String?) { subject = v }
    /**
     * Returns the ids in set order, and any duplicates in the assigned list are already gone.
     */
    @JvmName("submittedGroupIds") fun getSubmittedGroupIds() = submittedGroupIds
    @JvmName("submittedGroupIds") fun setSubmittedGroupIds(v: List<String>) { submittedGroupIds = v }
    /**
     * Goes through the property setter, so a null is ignored once numSubmits reaches
     * Constants.retryLimit.
     */
    @JvmName("tempVerificationResult") fun setTempVerificationResult(v: String?) { tempVerificationResult = v }
    @JvmName("titleLabel") fun setTitleLabel(v: String) { titleLabel = v }
    /**
     * Needs no rename, because the property compiles to getTransferringIdentity, which does not
     * clash.
     */
    fun isTransferringIdentity() = transferringIdentity
    @JvmName("transferringIdentity") fun setTransferringIdentity(v: Boolean) { transferringIdentity = v }
    @JvmName("useMinimalUI") fun getUseMinimalUI() = useMinimalUI
    @JvmName("useMinimalUI") fun setUseMinimalUI(v: Boolean) { useMinimalUI = v }
    @JvmName("waitingForData") fun setWaitingForData(v: Boolean) { waitingForData = v }
    @JvmName("waitingToPromptUser") fun getWaitingToPromptUser() = waitingToPromptUser


    /**
     * Guards initialize so the handles are assigned once per process. It lives only in memory and
     * is not stored.
     */
    private var initialized = false
    /**
     * Handle to the main file that clearPreferences() empties. Every property except
     * pastIdentityImports reads and writes through it.
     */
    private lateinit var sharedPreferences: SharedPreferences
    /**
     * Handle to the second file, which only pastIdentityImports uses.
     */
    private lateinit var unwipedSharedPreferences: SharedPreferences
}

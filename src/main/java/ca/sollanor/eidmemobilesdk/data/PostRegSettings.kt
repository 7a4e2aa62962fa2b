/*
 * Keeps the SDK's post-registration settings in one SharedPreferences file opened with
 * MODE_PRIVATE. Each value is exposed through getter and setter functions and, further down,
 * through Kotlin properties that delegate to those functions. init must run before any accessor,
 * because every read and write goes through the lateinit preferences field. Reads mostly fall back
 * to an empty string, zero or false when a key is absent. Every write uses apply, which updates
 * the in-memory values at once and saves to disk asynchronously.
 */
package ca.sollanor.eidmemobilesdk.data

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import ca.sollanor.eidmemobilesdk.helpers.EncryptionHelper

object PostRegSettings {
    /**
     * Set only by init; touching it earlier throws UninitializedPropertyAccessException.
     */
    private  lateinit var sharedPreferences: SharedPreferences

    private var initialized = false

    fun init(context: Context) {
        // Only the first call takes effect; a later call with a different context keeps the
        // preferences opened the first time.
        if(initialized) return
        initialized = true

        sharedPreferences = context.getSharedPreferences(
            "EidMePostPreferencesKey",
            Context.MODE_PRIVATE
        )
    }

    fun getPhoneUUID(): String {
        return sharedPreferences.getString("phoneUUID", null) ?: ""
    }

    fun setPhoneUUID(value: String) {
        sharedPreferences.edit().putString("phoneUUID", value)
            .apply()
    }

    fun getBegunIdentityTransfer(): Long {
        return sharedPreferences.getLong("begunIdentityTransferAt", 0)
    }

    fun setBegunIdentityTransfer(value: Long) {
        sharedPreferences.edit().putLong("begunIdentityTransferAt", value)
            .apply()
    }

    fun shouldDelete(): Boolean {
        return sharedPreferences.getBoolean("shouldDelete", false)
    }

    fun setShouldDelete(value: Boolean) {
        sharedPreferences.edit().putBoolean("shouldDelete", value)
            .apply()
    }

    fun setHasUpdated(value: Boolean) {
        sharedPreferences.edit().putBoolean("hasUpdated", value)
            .apply()
    }

    fun hasUpdated(): Boolean {
        return sharedPreferences.getBoolean("hasUpdated", false)
    }

    fun hasStoredTransferDocs(): Boolean {
        return sharedPreferences.getBoolean("hasStoredTransferDocs", false)
    }

    fun setHasStoredTransferDocs(value: Boolean) {
        sharedPreferences.edit().putBoolean("hasStoredTransferDocs", value)
            .apply()
    }

    fun useStaticCode(): Boolean {
        return sharedPreferences.getBoolean("staticCode", false)
    }

    fun setUseStaticCode(value: Boolean) {
        sharedPreferences.edit().putBoolean("staticCode", value)
            .apply()
    }

    fun getWantsExpiredDocWarnings(): Boolean {
        return sharedPreferences.getBoolean("warnAboutExpiredDocuments", false)
    }

    fun setWantsExpiredDocWarnings(value: Boolean) {
        sharedPreferences.edit().putBoolean("warnAboutExpiredDocuments", value)
            .apply()
    }

    fun clear() {
        sharedPreferences.edit().clear().apply()
    }

    fun setCardImageLastUpdatedDate(value: Long) {
        sharedPreferences.edit().putLong("cardImageLastUpdatedDate", value)
            .apply()
    }

    fun setMDLSigHex(value: String) {
        sharedPreferences.edit().putString("mdlSigUUID", value)
            .apply()
    }

    fun getMDLSigHex(): String {
        return sharedPreferences.getString("mdlSigUUID", null) ?: ""
    }

    fun getAllowEdits(): Boolean {
        return sharedPreferences.getBoolean("allowEdits", false)
    }

    fun getFakeCBORValues(): Boolean {
        return sharedPreferences.getBoolean("fakeCBORValue", false)
    }

    fun getFakeCBORSalts(): Boolean {
        return sharedPreferences.getBoolean("fakeCBORSalt", false)
    }

    fun getMaxHistoryLen(): Long {
        // The default is 1000 × 60 × 60 × 24 × 365 = 31,536,000,000 ms, a 365-day span. The 1000L
        // literal keeps the product in Long, since it exceeds Int's maximum of about 2.1 billion.
        return sharedPreferences.getLong("maxHistoryLen", 1000L * 60 * 60 * 24 * 365)
    }

    fun setCBORValues(value: Boolean) {
        sharedPreferences.edit().putBoolean("fakeCBORValue", value).apply()
    }

    fun setCBORSalts(value: Boolean) {
        sharedPreferences.edit().putBoolean("fakeCBORSalt", value).apply()
    }

    fun setLast_reauth_ms(value: Long) {
        sharedPreferences.edit().putLong("lastReAuthMillis", value).apply()
    }

    fun setAllowEdits(value: Boolean) {
        sharedPreferences.edit().putBoolean("allowEdits", value).apply()
    }

    fun GetIALAchieved(): Int {
        return sharedPreferences.getInt("ialAchieved", 0)
    }

    fun SetIALAchieved(value: Int) {
        sharedPreferences.edit().putInt("ialAchieved", value).apply()
    }

    fun getCachedFirebaseToken(): String {
        return sharedPreferences.getString("lastKnownFirebaseToken", null) ?: ""
    }

    fun saveCertificate(cert: ByteArray, key: ByteArray, auth: String) {
        val encrypted = EncryptionHelper.encrypt(cert, key, key.size)

        // When encryption returns null nothing is written, neither the certificate nor auth;
        // otherwise the two values are written in separate apply calls.
        if(encrypted != null) {
            val saved = Base64.encodeToString(encrypted, Base64.NO_WRAP)

            if(saved != null)
                sharedPreferences.edit().putString("CertificateKey", saved).apply()

            sharedPreferences.edit().putString("CertAuth", auth).apply()
        }
    }

    fun getDecryptedCertificateKey(key: ByteArray): ByteArray? {
        // Returns null when no certificate has been saved. Otherwise it decodes the Base64 text
        // with the same NO_WRAP flag used on save and decrypts it with the caller's key.
        val str = sharedPreferences.getString("CertificateKey", null) ?: return null

        val decoded = Base64.decode(str, Base64.NO_WRAP) ?: return null

        return EncryptionHelper.decrypt(decoded, key, key.size)
    }

    // The property forms the callers use, over the accessors above

    var phoneUUID: String
        /**
         * The JvmName renames are needed wherever a property's generated JVM accessor would share
         * a signature with an existing function. Here getPhoneUUID() and setPhoneUUID(String)
         * already exist, so Java sees phoneUUID() and phoneUUID(String) instead.
         */
        @JvmName("phoneUUID") get() = getPhoneUUID()
        @JvmName("phoneUUID") set(v) = setPhoneUUID(v)

    var begunIdentityTransferAt: Long
        get() = getBegunIdentityTransfer()
        set(v) = setBegunIdentityTransfer(v)

    /**
     * Inside the object, shouldDelete() with parentheses resolves to the function, not this
     * property, so the getter does not recurse. Only the setter clashes, with setShouldDelete, and
     * is renamed.
     */
    var shouldDelete: Boolean
        get() = shouldDelete()
        @JvmName("shouldDelete") set(v) = setShouldDelete(v)

    var hasUpdated: Boolean
        get() = hasUpdated()
        @JvmName("hasUpdated") set(v) = setHasUpdated(v)

    var hasStoredTransferDocs: Boolean
        get() = hasStoredTransferDocs()
        @JvmName("hasStoredTransferDocs") set(v) = setHasStoredTransferDocs(v)

    var staticCode: Boolean
        get() = useStaticCode()
        set(v) = setUseStaticCode(v)

    var warnAboutExpiredDocuments: Boolean
        get() = getWantsExpiredDocWarnings()
        set(v) = setWantsExpiredDocWarnings(v)

    /**
     * The getter reads the key directly because no getter function exists for it; the default is
     * 0.
     */
    var cardImageLastUpdatedDate: Long
        get() = sharedPreferences.getLong("cardImageLastUpdatedDate", 0)
        @JvmName("cardImageLastUpdatedDate") set(v) = setCardImageLastUpdatedDate(v)

    var mdlSigUUID: String
        get() = getMDLSigHex()
        set(v) = setMDLSigHex(v)

    var allowEdits: Boolean
        @JvmName("allowEdits") get() = getAllowEdits()
        @JvmName("allowEdits") set(v) = setAllowEdits(v)

    var fakeCBORValue: Boolean
        get() = getFakeCBORValues()
        set(v) = setCBORValues(v)

    var fakeCBORSalt: Boolean
        get() = getFakeCBORSalts()
        set(v) = setCBORSalts(v)

    /**
     * This property is read-only; its getter is renamed to avoid clashing with getMaxHistoryLen,
     * whose default it returns.
     */
    val maxHistoryLen: Long
        @JvmName("maxHistoryLen") get() = getMaxHistoryLen()

    var ialAchieved: Int
        get() = GetIALAchieved()
        set(v) = SetIALAchieved(v)

    /**
     * A second getIalAchieved would clash on the JVM with the ialAchieved property's generated
     * getter, so this function is exposed to Java as ialAchieved().
     */
    @JvmName("ialAchieved") fun getIalAchieved() = GetIALAchieved()

    val lastKnownFirebaseToken: String
        get() = getCachedFirebaseToken()

    /**
     * Writes the same lastReAuthMillis key that getLastUnlockTime reads; that read returns 0 when
     * the key was never set.
     */
    fun setLastReAuthMillis(value: Long) = setLast_reauth_ms(value)

    fun getLastUnlockTime(): Long {
        return sharedPreferences.getLong("lastReAuthMillis", 0)
    }

    /**
     * Same as clear: removes every key in this preferences file, including the stored certificate.
     */
    fun clear2() = clear()
}

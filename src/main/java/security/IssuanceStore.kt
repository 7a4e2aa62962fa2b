/*
 * Reads what the legacy app saved at issuance straight from the legacy preferences file through
 * the app context, with no caching, so every call sees the file as it is now. All but two
 * accessors return the stored string or null.
 */
package security

import org.json.JSONArray

/**
 * What the legacy app kept from issuance, in its preferences under each accessor's name.
 */
object IssuanceStore {
    private fun value(name: String): String? = legacyPrefs().getString(name, null)

    fun issuanceToken() = value("issuanceToken")
    fun issuanceCookie() = value("issuanceCookie")
    fun introduced() = value("introduced")
    fun balancesJson() = value("balancesJson")
    fun notices() = value("notices")
    fun pendingNotifications64() = value("pendingNotifications64")
    fun preregClaimSetJson() = value("preregClaimSetJson")
    fun lic() = value("lic")
    fun wrappedIntegrityIv() = value("wrappedIntegrityIv")
    fun wrappedLicKey() = value("wrappedLicKey")
    fun wrapItIv() = value("wrapItIv")
    fun wrappedMasterJuice() = value("wrappedMasterJuice")
    /**
     * A missing key reads as 0, so it cannot be told apart from a stored 0.
     */
    fun masterJuiceIv(): Int = legacyPrefs().getInt("masterJuiceIv", 0)
    /**
     * Null when the key is missing; otherwise the stored JSON array text becomes its strings, in
     * order.
     */
    fun wrappedIntegrityKey(): List<String>? = value("wrappedIntegrityKey")?.let { json ->
        JSONArray(json).let { array -> List(array.length()) { array.getString(it) } }
    }
}

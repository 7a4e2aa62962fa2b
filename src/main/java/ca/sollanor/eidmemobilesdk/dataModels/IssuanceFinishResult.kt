package ca.sollanor.eidmemobilesdk.dataModels

import ca.sollanor.eidmemobilesdk.data.realm.mdlRealm.MDLData

import java.io.Serializable

/**
 * A helper class to put together the information to be stored from the issuance process.
 */
data class IssuanceFinishResult(
    val result: List<String>,
    val phoneUUID: String?,
    val certificate: String?,
    val certAuth: String?,
    val claims: String?,
    val salts: String?,
    val enteredCards: String?,
    var savedNormalizedImages: List<String>,
    val passportIssuingCountry: String?,
    var keyHandles: AppKeyHandles?,
    var mdlData: MDLData?,
    var integratedTransactionData: Map<String, String>?
) : Serializable {

    /**
     * Secondary helper class to house the key handles for the app.
     */
    data class AppKeyHandles(
        var regEmail: String?,
        var rsUUID: String?,
        var apiAuthKeyHandle: String?,
        var identityKeyHandle: String?,
        var commKeyAlias: String?,
        var credStore: String?,
        var credKeyHandle: String?,
        var serverKeyAlias: String?,
        var encryptedServerKey: String?,
        var selectedJurisdiction: String?,
        var documentImageKey: String?
    ) : Serializable
}

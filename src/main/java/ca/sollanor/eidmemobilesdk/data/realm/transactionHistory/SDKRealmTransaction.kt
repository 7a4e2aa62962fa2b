/*
 * Holds one stored transaction with its metadata and two claim-entry lists. Several fields hold
 * values other than their names suggest, as set by toRealmTransaction.
 */
package ca.sollanor.eidmemobilesdk.data.realm.transactionHistory

import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class SDKRealmTransaction : RealmObject() {
    @PrimaryKey var transactionId: String
    var verified: Boolean? = null
    var signature: ByteArray? = null
    var responseClaims: RealmList<SDKRealmClaimEntry>? = null
    var onlineProtobuf: Boolean = false
    var description: String
    var label: String
    var requestClaims: RealmList<SDKRealmClaimEntry>? = null
    var detail: String? = null
    var relyingPartyName: String? = null
    var statusMessage: String? = null
    var reference: String? = null
    var certificate: ByteArray? = null
    var timestamp: Long = 0L
    var completedTime: Long = 0L

    /**
     * The non-null strings start empty so an object can exist before the mapper fills them.
     */
    init {
        transactionId = ""
        label = ""
        description = ""
    }
}

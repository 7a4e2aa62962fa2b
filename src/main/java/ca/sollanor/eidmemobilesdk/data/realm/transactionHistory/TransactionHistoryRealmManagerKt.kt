/*
 * Turns an in-memory Transaction into a storable SDKRealmTransaction. It copies fields one by one,
 * and converts requested and resolved claims through a type-to-bytes map into claim-entry lists.
 */
@file:JvmName("TransactionHistoryRealmManagerKt")

package ca.sollanor.eidmemobilesdk.data.realm.transactionHistory

import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

internal fun Eidme.Claims.claimsToMap() : HashMap<Int, ByteArray> {
    val claimsMap : HashMap<Int, ByteArray> = HashMap()
    claimsList.forEach {
        // Keys use the enum's numeric value; a repeated type keeps only its last value.
        claimsMap[it.typeValue] = it.value.toByteArray()
    }
    return claimsMap
}

internal fun Transaction.toRealmTransaction() : SDKRealmTransaction {
    val realm: SDKRealmTransaction = SDKRealmTransaction()
    // Target names do not match their sources here (label gets created, completedTime gets
    // timeout); this mapping defines what each stored field holds.
    realm.label = this.created
    realm.relyingPartyName = this.requestor?.relyingPartyName
    realm.transactionId = this.uuid
    realm.onlineProtobuf = this.type == Transaction.Type.ONLINE_PROTOBUF
    // A null at any step leaves requestClaims null rather than an empty list.
    realm.requestClaims = (this.requestedClaims?.claims?.claimsToMap())?.toClaimEntries()
    realm.description = this.confirmation
    realm.completedTime = this.timeout
    realm.signature = this.challenge?.toByteArray()
    realm.responseClaims = (this.resolvedClaims?.claimsToMap())?.toClaimEntries()
    realm.verified = this.approved
    realm.certificate = this.rawBytes
    realm.reference = this.dataString
    realm.statusMessage = this.ticket
    realm.detail = this.sessionId
    realm.timestamp = this.timestamp
    return realm
}

package app.realm

import io.realm.RealmList
import io.realm.RealmObject

/**
 * Realm model of a request the legacy app answered, kept in the history file; the migration
 * copies each into the SDK's transaction history.
 */
open class TransactionRecord : RealmObject() {
    var transactionId: String = ""
    var title: String = ""
    var relyingParty: String? = null
    var type: Boolean = false
    var reason: String = ""
    var result: Boolean? = null
    var status: String? = null
    var message: String? = null
    var location: String? = null
    var logo: ByteArray? = null
    var signature: ByteArray? = null
    var date: Long = 0L
    var sharedClaims: RealmList<ClaimEntryRecord>? = null
    var requestedClaims: RealmList<ClaimEntryRecord>? = null
}

/** A claim of a legacy transaction: its claim type number and value. */
open class ClaimEntryRecord : RealmObject() {
    var name: Int? = null
    var value: ByteArray? = null
}

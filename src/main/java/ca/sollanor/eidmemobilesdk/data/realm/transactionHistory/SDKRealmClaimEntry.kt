/*
 * Stores one claim as a nullable integer type and byte-array value, keyed by a random UUID string
 * made at construction.
 */
package ca.sollanor.eidmemobilesdk.data.realm.transactionHistory

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import java.util.UUID

open class SDKRealmClaimEntry : RealmObject() {
    @PrimaryKey private var uuid: String

    var type: Int? = null

    var value: ByteArray? = null

    init {
        uuid = UUID.randomUUID().toString()
    }
}

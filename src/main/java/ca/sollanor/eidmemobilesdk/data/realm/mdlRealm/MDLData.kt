/*
 * Realm model that stores a byte array keyed by a unique UUID string.
 */
package ca.sollanor.eidmemobilesdk.data.realm.mdlRealm

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey

open class MDLData(
    @PrimaryKey var UUID: String = "",
    var data: ByteArray = byteArrayOf()
) : RealmObject()

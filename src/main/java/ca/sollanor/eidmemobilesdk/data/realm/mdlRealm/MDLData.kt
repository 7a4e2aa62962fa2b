package ca.sollanor.eidmemobilesdk.data.realm.mdlRealm

import io.realm.RealmObject

/**
 * Default values give the no-argument constructor that Realm object classes need.
 */
open class MDLData(
    var UUID: String = "",
    var data: ByteArray = byteArrayOf()
) : RealmObject()

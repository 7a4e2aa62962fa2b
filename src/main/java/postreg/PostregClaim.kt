package postreg

import io.realm.RealmObject

/**
 * Legacy post-registration claim, read from the old "theRealm.Post" file by RealmManager2.
 */
open class PostregClaim : RealmObject() {
    var type: Int = 0
    var value: ByteArray? = null
    var claimUuid: String = ""
    var hidden: Boolean = false
    var document: String = ""
    var signature: ByteArray = ByteArray(0)
    var label: String? = null
}

package postreg

import io.realm.RealmObject

/**
 * Legacy post-registration claim group, read from the old "theRealm.Post" file by RealmManager2.
 */
open class ClaimGroup : RealmObject() {
    var name: String = ""
    var description: String = ""
}

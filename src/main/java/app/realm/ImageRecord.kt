/*
 * Realm model of one stored image, holding its bytes and an optional version; their own setters
 * are private, so only the interface setters change them.
 */
package app.realm

import io.realm.RealmObject
import io.realm.internal.RealmObjectProxy
import io.realm.t1_2

open class ImageRecord : RealmObject(), t1_2 {

    init {
        if (this is RealmObjectProxy) {
            (this as RealmObjectProxy).`realm$injectObjectContext`()
        }
    }

    var data: ByteArray? = null
        private set

    var version: Int? = null
        private set

    override fun a(): ByteArray? {
        return this.data
    }

    override fun b(data: ByteArray?) {
        this.data = data
    }

    override fun p(): Int? {
        return this.version
    }

    override fun R(version: Int?) {
        this.version = version
    }

}

/*
 * Realm-stored claim group with a primary-key UUID and a type string; the constructor writes both
 * arguments through setUuid and W, so a group built without arguments holds "" rather than null.
 */
package ca.sollanor.eidmemobilesdk.data.realm.postReg

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.z1_2

/**
 * Realm data object.
 */
open class SDKClaimGroup(
    UUID: String = "",
    type: String = ""

) : RealmObject(), z1_2 {
    @PrimaryKey @JvmField var uuid: String? = null
    private var type: String? = null

    fun getUuid(): String? = l()
    open fun setUuid(uuid: String?) {
        this.uuid = uuid
    }

    override fun W(type: String?) {
        this.type = type
    }

    override fun O(): String? = type
    override fun l(): String? = uuid

    init {
        setUuid(UUID)
        W(type)
    }
}

/*
 * Realm-stored claim with a numeric type code, a binary value, a salt, an owning group UUID, a
 * label and two flags. Each public getter or setter forwards to a short-named override that reads
 * or writes the backing field. The init block sends every constructor argument except flagged
 * through those same writers, so a new claim holds an empty salt array and "" UUIDs rather than
 * nulls.
 */
package ca.sollanor.eidmemobilesdk.data.realm.postReg

import ca.sollanor.eidmemobilesdk.data.realm.Claim
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.b2_2

/**
 * Realm data object.
 */
open class SDKPostregClaim(
    _type: Int = 0,
    value: ByteArray? = null,
    claimUUID: String = "",
    selfManaged: Boolean = false,
    groupUUID: String = "",
    saltValue: ByteArray = ByteArray(0),
    label: String? = null,
): RealmObject(), Claim, b2_2 {

    private var _type: Int = 0
    @JvmField var value: ByteArray? = null
    @PrimaryKey @JvmField var claimUUID: String? = null
    private var selfManaged: Boolean = false
    @JvmField var groupUUID: String? = null
    @JvmField var saltValue: ByteArray? = null
    @JvmField var label: String? = null
    /**
     * Not a constructor argument and not set in init, so it stays false until setFlagged or H
     * runs.
     */
    @JvmField var flagged: Boolean = false

    override fun getTypeCode(): Int = g()

    open fun getClaimUUID(): String? = i()
    open fun setClaimUUID(uuid: String?) {
        this.claimUUID = uuid
    }

    fun getGroupUUID(): String? = h()
    /**
     * The identifier is derived from the claim type rather than stored: toClaimType()'s result is
     * passed to ClaimUtils.getIdentifier.
     */
    fun getIdentifier2(): String = ClaimUtils.getIdentifier(toClaimType())

    fun isSelfManaged(): Boolean = Q()
    fun getLabel(): String? = g0()


    override fun Q(): Boolean = selfManaged
    override fun z(selfManaged: Boolean) {
        this.selfManaged = selfManaged
    }
    override fun u0(label: String?) {
        this.label = label
    }

    override fun H(h: Boolean) {
        this.flagged = h
    }

    override fun f0(): Boolean = flagged

    fun getFlagged(): Boolean = f0()
    fun setFlagged(flagged: Boolean) {
        H(flagged)
    }

    //region Protobuf and binary data
    open fun getValue(): ByteArray? = a()
    fun getSaltValue(): ByteArray? = N()
    override fun g(): Int = _type
    override fun d(data: Int) {
        this._type = data
    }
    override fun a(): ByteArray? = value
    override fun b(value: ByteArray?) {
        this.value = value
    }
    override fun M(f: ByteArray?) {
        this.saltValue = f
    }
    override fun N(): ByteArray? = saltValue
    //endregion

    override fun i(): String? = claimUUID
    override fun g0(): String? = label
    override fun h(): String? = groupUUID
    override fun B(e: String?) {
        this.groupUUID = e
    }

    /**
     * Constructor parameters shadow the same-named fields here, so these calls copy the arguments
     * in, not the field defaults.
     */
    init {
        d(_type)
        b(value)
        setClaimUUID(claimUUID)
        z(selfManaged)
        B(groupUUID)
        M(saltValue)
        u0(label)
    }
}

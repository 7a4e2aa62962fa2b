/*
 * Realm-stored pre-registration claim holding an identifier, a type code, a binary value, a
 * primary-key UUID, provenance strings and a hidden flag. Public getters and setters each forward
 * to a short-named override that touches the backing field, so both paths reach the same storage.
 * The init block writes the constructor's identifier, type, value and UUID through those writers
 * and sets hidden to false; the other strings stay null.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import ca.sollanor.eidmemobilesdk.data.realm.SDKClaim
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.d2_2

/**
 * Realm data object.
 */
open class SDKPreregClaim(
    identifier: String = "",
    _type: Int = 0,
    value: ByteArray? = null,
    claimUUID: String = ""
) : RealmObject(), SDKClaim, d2_2 {

    @JvmField var identifier: String? = null
    /**
     * Stored under this name, but passed in as _type and read through getTypeCode or g.
     */
    @JvmField var claimType: Int = 0
    @JvmField var value: ByteArray? = null
    @PrimaryKey @JvmField var claimUUID: String? = null
    @JvmField var jurisdiction: String? = null
    @JvmField var document: String? = null
    @JvmField var evidenceSource: String? = null
    @JvmField var inputMethod: String? = null
    @JvmField var informationType: String? = null
    @JvmField var evidenceData: String? = null
    @JvmField var hidden: Boolean? = null

    override fun e0(): String? = identifier
    override fun g(): Int = claimType
    override fun a(): ByteArray? = value

    open fun getTypeCode(): Int = g()

    /**
     * getClaimUUID and setClaimUUID are open, so a subclass can change how the primary key is read
     * or written.
     */
    open fun getClaimUUID(): String? = i()

    fun getJurisdiction(): String? = j()

    fun getEvidenceData(): String? = t()

    fun getEvidenceSource(): String? = V()

    fun getIdentifier(): String? = e0()

    fun getInformationType(): String? = m0()

    fun getInputMethod(): String? = C()

    fun getDocument(): String? = c()

    open fun getValue(): ByteArray? = a()

    fun getHidden(): Boolean? = f()

    open fun setClaimUUID(claimUUID: String?) {
        this.claimUUID = claimUUID
    }

    fun setJurisdiction(jurisdiction: String?) {
        e(jurisdiction)
    }

    fun setEvidenceData(evidenceData: String?) {
        i0(evidenceData)
    }

    fun setEvidenceSource(evidenceSource: String?) {
        Y(evidenceSource)
    }

    fun setHidden(hidden: Boolean?) {
        m(hidden)
    }

    fun setInformationType(informationType: String?) {
        w(informationType)
    }

    fun setInputMethod(inputMethod: String?) {
        o0(inputMethod)
    }

    fun setDocument(document: String?) {
        k(document)
    }

    open fun setValue(value: ByteArray?) {
        b(value)
    }

    //==========================================================================================
    override fun Y(evidenceSource: String?){
        this.evidenceSource = evidenceSource
    }

    override fun w(informationType: String?){
        this.informationType = informationType
    }


    override fun i(): String? = claimUUID
    override fun j(): String? = jurisdiction

    override fun V(): String? = evidenceSource
    override fun c(): String? = document

    override fun k(document: String?){
        this.document = document
    }

    override fun t(): String? = evidenceData
    override fun i0(evidenceData: String?){
        this.evidenceData = evidenceData
    }



    override fun f(): Boolean? = hidden


    override fun X(identifier: String?){ this.identifier = identifier
    }

    override fun d(claimType: Int){
        this.claimType = claimType
    }

    override fun e(jurisdiction: String?){
        this.jurisdiction = jurisdiction
    }

    override fun m0(): String? = informationType

    override fun C(): String? = inputMethod

    override fun o0(inputMethod: String?){
        this.inputMethod = inputMethod
    }

    override fun m(hidden: Boolean?)  {
        this.hidden = hidden
    }

    override fun b(value: ByteArray?){
        this.value = value
    }
    //==========================================================================================

    init {
        // Constructor parameters shadow the fields, so these lines copy the arguments in; the type
        // argument lands in claimType through d.
        X(identifier)
        d(_type)
        b(value)
        setClaimUUID(claimUUID)
        // Replaces the null declaration default, so a freshly built claim reports false;
        // setHidden(null) can still store null later.
        m(false)
    }
}

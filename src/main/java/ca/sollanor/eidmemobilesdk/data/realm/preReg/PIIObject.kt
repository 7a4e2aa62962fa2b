/*
 * In-memory pre-registration claim made of a claim UUID, an integer type code, a string value, an
 * update time, provenance strings, a hidden flag and a lookup identifier. Display text comes from
 * the identifier via ClaimUtils and a string resource. When that lookup fails, it falls back to a
 * friendly name built from the type code. Equality and hashing cover every constructor field, so
 * two objects built from the same data act as the same key in maps and sets.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import android.content.Context
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

class PIIObject constructor(
    // claim id
    @JvmField var claimUUID: String = "",
    // claim type int according to proto definition
    private var _type: Int = 0,
    // claim value
    @JvmField var value: String? = null,
    // timestamp of when claim was last updated
    @JvmField var updated: Long = 0,
    // claim group
    @JvmField var document: String? = null,
    // claim jurisdiction
    @JvmField var jurisdiction: String? = null,
    // claim evidence source
    @JvmField var evidenceSource: String? = null,
    // claim input method
    @JvmField var inputMethod: String? = null,
    // claim information type
    @JvmField var informationType: String? = null,
    // raw piece of evidence
    @JvmField var evidenceData: String? = null,
    // whether claim is hidden
    @JvmField var isHidden: Boolean? = false,
    // claim identifier, used to look up the claim's display string
    @JvmField var identifier: String = ""

) {
    fun getClaimUUID(): String = claimUUID
    fun setClaimUUID(claimUUID: String) {
        this.claimUUID = claimUUID
    }

    /**
     * Returns getFriendlyName() when there is no context, when ClaimUtils has no string ID for
     * identifier, or when the resource lookup yields null; otherwise it returns the resource text.
     */
    fun getDisplayName(context: Context?): String {
        context ?: return getFriendlyName()
        val stringResourceID = ClaimUtils.getClaimStringID(identifier) ?: return getFriendlyName()
        return Utils.getStringResourceByName(context, stringResourceID) ?: getFriendlyName()
    }

    fun setDocument(document: String?) {
        this.document = document
    }
    fun getDocument(): String? = document

    fun setEvidenceData(evidenceData: String?) {
        this.evidenceData = evidenceData
    }
    fun getEvidenceData(): String? = evidenceData

    fun setEvidenceSource(evidenceSource: String?) {
        this.evidenceSource = evidenceSource
    }
    fun getEvidenceSource(): String? = evidenceSource

    // Compares PIIObject instances by content.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PIIObject) return false
        // Fields are compared in the same order that hashCode folds them. Nullable ones use ==, so
        // two nulls match. A field added here must also be added to hashCode.
        return claimUUID == other.claimUUID &&
                _type == other._type &&
                value == other.value &&
                updated == other.updated &&
                document == other.document &&
                jurisdiction == other.jurisdiction &&
                evidenceSource == other.evidenceSource &&
                inputMethod == other.inputMethod &&
                informationType == other.informationType &&
                evidenceData == other.evidenceData &&
                isHidden == other.isHidden &&
                identifier == other.identifier
    }

    fun getIdentifier(): String = identifier
    fun getInformationType(): String? = informationType

    fun getInputMethod(): String? = inputMethod

    // Content-based hash code, consistent with equals
    override fun hashCode(): Int {
        // Folds each field in with multiplier 31, and a null contributes 0. For example, claimUUID
        // "" hashes to 0, so with _type 1 the running value after two steps is 31*0+1 = 1. Every
        // field is a var, so the hash changes whenever a setter runs.
        var result = claimUUID.hashCode()
        result = 31 * result + _type.hashCode()
        result = 31 * result + (value?.hashCode() ?: 0)
        result = 31 * result + updated.hashCode()
        result = 31 * result + (document?.hashCode() ?: 0)
        result = 31 * result + (jurisdiction?.hashCode() ?: 0)
        result = 31 * result + (evidenceSource?.hashCode() ?: 0)
        result = 31 * result + (inputMethod?.hashCode() ?: 0)
        result = 31 * result + (informationType?.hashCode() ?: 0)
        result = 31 * result + (evidenceData?.hashCode() ?: 0)
        result = 31 * result + (isHidden?.hashCode() ?: 0)
        result = 31 * result + identifier.hashCode()
        return result
    }

    fun getJurisdiction(): String? = jurisdiction

    /**
     * Friendly label for the claim type.
     */
    fun getFriendlyName(): String = ClaimUtils.getFriendly(getType())

    /**
     * Maps the stored integer through ClaimUtils.fromInt, so setClaimType changes what both this
     * and getFriendlyName return.
     */
    fun getType(): Eidme.Claim.Type = ClaimUtils.fromInt(_type)

    fun getValue(): String? = value
    /**
     * Returns the raw integer, unlike getType, which converts it to Eidme.Claim.Type.
     */
    fun getClaimType(): Int = _type
    fun setClaimType(value: Int) {
        _type = value
    }

    fun getHidden(): Boolean? = isHidden

    fun setHidden(hidden: Boolean?) {
        this.isHidden = hidden
    }

    fun setIdentifier(identifier: String) {
        this.identifier = identifier
    }

    fun setInformationType(informationType: String?) {
        this.informationType = informationType
    }

    fun setInputMethod(inputMethod: String?) {
        this.inputMethod = inputMethod
    }

    fun setJurisdiction(jurisdiction: String?) {
        this.jurisdiction = jurisdiction
    }

    fun setUpdated(updated: Long) {
        this.updated = updated
    }

    fun setValue(value: String?) {
        this.value = value
    }

    /**
     * Prints the claim fields but leaves out the type code, the evidence data and the hidden flag.
     */
    override fun toString(): String = "id: $claimUUID\n" +
            "identifier: $identifier\n" +
            "value: ${value}\n" +
            "updated: ${updated}\n" +
            "document: $document\n" +
            "jurisdiction: $jurisdiction\n" +
            "evidenceSource: $evidenceSource\n" +
            "inputMethod: $inputMethod\n" +
            "informationType: $informationType"

}

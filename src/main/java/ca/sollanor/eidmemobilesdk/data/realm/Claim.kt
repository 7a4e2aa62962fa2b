/*
 * Converts an implementer's integer type code into a protobuf claim type, and any exception from
 * ClaimUtils.fromInt yields UNKNOWN instead.
 */
package ca.sollanor.eidmemobilesdk.data.realm

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

interface Claim {
    fun getTypeCode(): Int

    fun toClaimType(): Eidme.Claim.Type {
        return try {
            ClaimUtils.fromInt(getTypeCode())
        } catch(e: Exception) {
            Eidme.Claim.Type.UNKNOWN
        }
    }
}

/*
 * Orders claims by their oid values, using the natural ordering that compareValues applies to
 * them.
 */
package ca.sollanor.eidmemobilesdk.helpers

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

class ClaimOidComparator : Comparator<Eidme.Claim> {
    override fun compare(claim1: Eidme.Claim, claim2: Eidme.Claim): Int {
        return compareValues(claim1.oid, claim2.oid)
    }
}

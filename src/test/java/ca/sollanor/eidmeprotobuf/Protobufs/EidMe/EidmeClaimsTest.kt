/*
 * Round-trips a protobuf Claims message, built the way stored issued claims are, through bytes. It
 * checks that type, value, OID lookup, reauth flag, claim uid and salt type all survive parsing.
 */
package ca.sollanor.eidmeprotobuf.Protobufs.EidMe

import com.google.protobuf.ByteString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.nio.charset.Charset

class EidmeClaimsTest {
    // Built the way IssuanceHelper builds the claims it stores: type, OID and value, a claim uid in
    // the metadata, and reauth set for the claims listed in protectedClaims.
    @Test
    fun issuedClaimsRoundTrip() {
        val builder = Eidme.Claims.newBuilder()
        for ((type, value) in listOf(Eidme.Claim.Type.SUBJECT to "subject-1", Eidme.Claim.Type.PASSPORT_NUMBER to "AB123456")) {
            val claim = Eidme.Claim.newBuilder().apply {
                setType(type)
                setOid(ClaimUtils.getOid(type))
                setValue(ByteString.copyFrom(value, "utf8"))
                salt = Eidme.Salt.newBuilder().setValue(ByteString.copyFromUtf8("salt")).setType(type).build()
            }
            val metaBuilder = Eidme.Meta.newBuilder().setClaimUid("uid-$value")
            // protectedClaims is matched by OID. The assertions below expect passport number to be
            // listed and subject not to be.
            if (claim.oid in ClaimUtils.protectedClaims) {
                metaBuilder.setReauth(true)
            }
            claim.metadata = metaBuilder.build()
            builder.addClaims(claim)
        }
        val sent = builder.build()

        val received = Eidme.Claims.parseFrom(sent.toByteArray())
        // Equality of the whole message comes first, then individual fields.
        assertEquals(sent, received)
        val subject = received.claimsList.first { it.type == Eidme.Claim.Type.SUBJECT }
        // Decoded with the default charset, which reads this ASCII value back unchanged under
        // UTF-8 as well.
        assertEquals("subject-1", subject.value.toString(Charset.defaultCharset()))
        assertFalse(subject.metadata.reauth)
        // The passport claim is found through its OID rather than its type, which tests the OID
        // lookup.
        val passport = received.claimsList.first { ClaimUtils.fromOid(it.oid) == Eidme.Claim.Type.PASSPORT_NUMBER }
        assertTrue(passport.metadata.reauth)
        assertEquals("uid-AB123456", passport.metadata.claimUid)
        assertEquals(Eidme.Claim.Type.PASSPORT_NUMBER, passport.salt.type)
    }
}

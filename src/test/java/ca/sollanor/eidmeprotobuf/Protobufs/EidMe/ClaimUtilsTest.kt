/*
 * Checks ClaimUtils' lookup tables against each other. Every claim type round-trips through
 * identifier, OID and enum number. Group membership depends on whether a claim name is the
 * _generic or the plain form. The initial PII groups and the init_pii.json asset must agree with
 * the category strings and the hidden flags.
 */
package ca.sollanor.eidmeprotobuf.Protobufs.EidMe

import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ClaimUtilsTest {
    @Test
    fun everyClaimTypeRoundTripsThroughIdentifierOidAndNumber() {
        // UNRECOGNIZED is the protobuf placeholder without a number of its own, so it is left out.
        for (type in Eidme.Claim.Type.values().filter { it != Eidme.Claim.Type.UNRECOGNIZED }) {
            assertEquals(type, ClaimUtils.fromIdentifier(ClaimUtils.getIdentifier(type)))
            assertEquals(type, ClaimUtils.fromOid(ClaimUtils.getOid(type)))
            assertEquals(type, ClaimUtils.fromInt(type.number))
        }
        assertEquals("1.3.6.1.4.1.50715.1.16", ClaimUtils.getOid(ClaimUtils.fromIdentifier("passport_number")))
    }

    @Test
    fun groupsAndRequestGroupsUseTheirOwnClaimNames() {
        // locality_generic belongs only to the address group, and plain locality belongs only to
        // the verified_address request group.
        assertEquals("address", ClaimUtils.belongsToGroup("locality_generic").identifier)
        assertNull(ClaimUtils.belongsToGroup("locality"))
        assertEquals("verified_address", ClaimUtils.belongsToRequestGroup("locality").identifier)
        assertNull(ClaimUtils.belongsToRequestGroup("locality_generic"))
    }

    @Test
    fun initialPiiGroupsParseAndAgreeWithTheCategoryStrings() {
        val groups = JSONArray(ClaimUtils.getInitPiiGroups())
        // Exactly 88 groups are expected, so adding or removing one breaks this count.
        assertEquals(88, groups.length())
        for (i in 0 until groups.length()) {
            val group = groups.getJSONObject(i)
            assertEquals(group.getString("stringId"), ClaimUtils.getCategoryStringID(group.getString("document")))
        }
    }

    @Test
    fun theReviewListsNoImageOrChipInternalOfAPassportButItsHoldersFields() {
        // Read through a source path relative to the module directory, so the test must run from
        // there.
        val piis = JSONArray(File("src/main/assets/init_pii.json").readText())
        val passport = (0 until piis.length()).map { piis.getJSONObject(it) }
            .filter { it.getString("document") == "passport" && it.getString("jurisdiction") == "ca" }
        // Only these identifiers, in file order, are hidden among the ca passport entries; all
        // other passport fields stay listed.
        assertEquals(listOf("challenge", "challenge_response", "mrz", "passport_data", "portrait", "thumbnail_portrait"),
            passport.filter { it.getBoolean("hidden") }.map { it.getString("identifier") })
    }
}

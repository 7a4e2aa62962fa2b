/*
 * Holds one immutable set of values as a data class: subject, ialAchieved, submitted group ids,
 * issuance result, post-registration claims and groups, and transactions. Equality, hashing and
 * copy come from these seven properties.
 */
package ca.sollanor.eidmemobilesdk.data.realm

import ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKClaimGroup
import ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKPostregClaim
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.SDKRealmTransaction
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult

data class EidLegacyMigration(
    val subject: String,
    val ialAchieved: Int,
    val submittedGroupIds: List<String>,
    val issuanceOptions: IssuanceFinishResult,
    val postRegClaims: List<SDKPostregClaim>,
    val postRegGroups: List<SDKClaimGroup>,
    val transactions: List<SDKRealmTransaction>
)

/*
 * Keeps one encrypted Realm of post-registration claims and claim groups and exposes asynchronous
 * read, write and delete operations over it. openTheRealm or unlockData must run first, because
 * every query and write does nothing, or returns an empty result, while the shared realm field is
 * null. Each data method posts its work through RealmThreadHandler and reports back through a
 * completion lambda, not a return value. Stored SDKPostregClaim records are converted to
 * Eidme.Claim protobufs by toClaimList, and updateClaim turns protobufs back into records. Closing
 * and deleting go through closeRealm, which clears the shared field.
 */
package ca.sollanor.eidmemobilesdk.data.realm.postReg

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.realm.EidLegacyMigration
import ca.sollanor.eidmemobilesdk.data.realm.RealmThreadHandler
import ca.sollanor.eidmemobilesdk.data.realm.mdlRealm.MDLRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import com.google.protobuf.ByteString
import io.realm.Realm
import io.realm.RealmConfiguration

/**
 * Manager for the Post Registration Realm.
 * Provides write, update, and delete functions for claims and groups.
 */

internal object PostRegRealmManager {
    /**
     * The one Realm instance shared by every method here; it is set only in the onSuccess callback
     * of openTheRealm and reset to null by closeRealm.
     */
    var realm: Realm? = null
    /**
     * Checks only for null, so a realm that was closed but not yet cleared still reports false.
     */
    fun isRealmNull(): Boolean = realm == null
    /**
     * Builds one protobuf Claim per stored record, keeping the input order; an empty list gives an
     * empty list.
     */
    private fun toClaimList(claimList: List<SDKPostregClaim>): List<Eidme.Claim> = claimList.map {
        val claim = Eidme.Claim.newBuilder()
        claim.value = ByteString.copyFrom(it.value)
        // The claim type is derived from the stored identifier, and the description and oid below
        // are then looked up from that type, so all three stay consistent.
        claim.type = ClaimUtils.fromIdentifier(it.getIdentifier2())
        // The stored label fills both the claim name and the metadata displayLabel.
        claim.name = it.label
        claim.description = ClaimUtils.getDescription(claim.type)
        claim.oid = ClaimUtils.getOid(claim.type)
        claim.selfManaged = it.isSelfManaged()
        // Inside this lambda the parameter is named salt, so `it` still refers to the stored
        // record, and saltValue comes from it.
        claim.salt = Eidme.Salt.newBuilder().also {
            salt ->
            salt.value = ByteString.copyFrom(it.saltValue)
            // The salt is tagged with the same type as its claim.
            salt.type = claim.type
        }.build()

        claim.metadata = Eidme.Meta.newBuilder().also {
            meta ->
            meta.claimUid = it.claimUUID
            meta.groupUid = it.groupUUID
            meta.displayLabel = it.label
            meta.reauth = it.flagged
        }.build()
        claim.build()
    }

    /**
     * Function to unlock and open the Realm file
     *
     * @param key Key used to unlock and open the realm
     */
    fun openTheRealm(key: ByteArray, callback: () -> Unit) {
        // Once a realm is open, the key is not checked again and the callback runs straight away.
        if (realm?.isClosed != false) {
            Log.d("PostRegRealmManager", "key: <redacted>")
            RealmThreadHandler.post {
                // Opening is asynchronous: realm stays null, and the callback does not run, until
                // onSuccess fires.
                Realm.getInstanceAsync(RealmConfiguration.Builder()
                    .name("eIDPostRegSDKRegRealm")
                    .modules(EidSDKPostModule())
                    .schemaVersion(1L)
                    .encryptionKey(key)
                    .build(), object : Realm.Callback() {
                    override fun onSuccess(realmInstance: Realm) {
                        Log.v("PostRegRealmManager", "Successfully fetched realm instance.")
                        // The instance is assigned before the callback runs, so code in the
                        // callback can already use the realm.
                        realm = realmInstance
                        callback()
                    }
                })
            }
        } else {
            callback()
        }
    }

    /**
     * Unlocks and opens the Realm
     * @param key Generated key used to unlock the realm
     * @param fresh Call `deleteAll()` after unlocking the realm.
     * @param onUnlock Method to call after setting up post-reg realm
     */
    fun unlockData(
        key: ByteArray,
        fresh: Boolean = false,
        onUnlock: () -> Unit = {}
    ) {
        Log.d("PostRegRealmManager", "Wrong key: Unlocking Realm")
        RealmThreadHandler.post {
            // Steps are chained through callbacks: first the post-reg realm, then the MDL realm,
            // then the transaction-history realm, and onUnlock runs only after the last one opens.
            openTheRealm(key) {
                if (fresh) {
                    // deleteAll only posts its work, so the wipe is queued behind this task and is
                    // not finished when the MDL realm starts opening.
                    deleteAll()
                    Log.d("PostRegRealmManager", "deleting all")
                }

                MDLRealmManager.openMDLRealm(key) {
                    // The same key and fresh flag are passed on, so all three realms use one key
                    // and are reset together.
                    TransactionHistoryRealmManager.openTransactionRealm(key, fresh, onUnlock)
                }
            }
        }
    }

    /**
     * Gets all the claims in the Realm.
     */
    fun getAllClaims(completion: (List<Eidme.Claim>) -> Unit) {
        RealmThreadHandler.post {
            if (realm == null) {
                completion(emptyList())
                return@post
            }
            completion(
                toClaimList(
                    realm!!.where(
                        SDKPostregClaim::class.java
                    ).findAll()
                )
            )
        }
    }

    /**
     * Gets all claims whose identifier (or related claim) belongs to the given category
     * of a supported jurisdiction.
     * @param categoryId Identifier of the claim category
     */
    fun getAllClaimsForCategory(categoryId: String, completion: (List<Eidme.Claim>) -> Unit) {
        RealmThreadHandler.post {
            if (realm == null) {
                completion(emptyList())
                return@post
            }
            val jurisdictions = Utils.getJurisdictions()
            // Only the first category that matches both the id and one of the supported
            // jurisdictions is used; with no match, completion gets an empty list.
            val category = ClaimUtils.claimCategories.firstOrNull {
                it.identifier == categoryId && jurisdictions.contains(it.jurisdiction)
            }
            if (category == null) {
                completion(emptyList())
                return@post
            }
            Log.d("PostRegRealmManager", "Pulling claims for $category")
            val identifiers = category.claims
            // Every claim is loaded, and the filter runs in memory instead of as a Realm query.
            val realmClaims = realm!!.where(SDKPostregClaim::class.java).findAll()
            completion(toClaimList(realmClaims.filter {
                // A claim is included when its own identifier is in the category, or when the
                // value that hasRelatedClaim returns for that identifier is in it.
                identifiers.contains(it.getIdentifier2()) ||
                    identifiers.contains(ClaimUtils.hasRelatedClaim(it.getIdentifier2()))
            }))
        }
    }

    /**
     * Gets all claims under a group
     * @param group Claim group
     */
    fun getAllClaimsForGroup(group: SDKClaimGroup, completion: (List<Eidme.Claim>) -> Unit) {
        RealmThreadHandler.post {
            if (realm == null) {
                completion(emptyList())
                return@post
            }

            val retrievedClaims = realm!!.where(SDKPostregClaim::class.java)
                .equalTo("groupUUID", group.uuid).findAll()

            completion(toClaimList(
                retrievedClaims
            ))
        }
    }

    /**
     * Same result as the SDKClaimGroup overload, for callers that have only the group's uuid.
     */
    fun getAllClaimsForGroup(groupUUID: String, completion: (List<Eidme.Claim>) -> Unit) {
        RealmThreadHandler.post {
            if (realm == null) completion(emptyList())
            else {
                completion(toClaimList(
                    realm!!.where(SDKPostregClaim::class.java)
                        .equalTo("groupUUID", groupUUID).findAll()
                ))
            }
        }
    }

    /**
     * Function to get all groups for a specific type
     * @param type Category type of the group
     */
    fun getAllGroupsForType(type: String, completion: (List<SDKClaimGroup>) -> Unit) {
        RealmThreadHandler.post {
            if (realm == null) {
                completion(emptyList())
                return@post
            }

            // The results are copied into a plain list, but the groups are still managed Realm
            // objects, so they belong to the thread the realm was opened on.
            val groups = realm!!.where(SDKClaimGroup::class.java)
                .equalTo("type", type).findAll().toList().filterNotNull()

            completion(groups)
        }
    }

    /**
     * Gets all ungrouped claims
     */
    fun getAllUngroupedClaims(completion: (List<Eidme.Claim>) -> Unit) {
        RealmThreadHandler.post {
            if (realm == null) completion(emptyList())
            else {
                // Matches only records whose groupUUID equals the empty string, so a claim counts
                // as ungrouped by that stored value.
                completion(toClaimList(
                    realm!!.where(SDKPostregClaim::class.java)
                        .equalTo("groupUUID", "").findAll()
                ))
            }
        }
    }

    /**
     * Gets all salt in list
     */
    fun getSaltsForClaims(completion: (List<Eidme.Salt>) -> Unit) {
        RealmThreadHandler.post {
            val realmResults = if (realm == null) emptyList<SDKPostregClaim>()
            else {
                // Records with an empty salt array are skipped, so the result can be shorter than
                // the claim count.
                realm!!.where(SDKPostregClaim::class.java).notEqualTo(
                    "saltValue",
                    ByteArray(0)
                ).findAll()
            }
            completion(
                realmResults.map {
                    Eidme.Salt.newBuilder().also { salt ->
                        salt.value = ByteString.copyFrom(it.saltValue)
                        // The salt type is derived from the claim identifier, the same way
                        // toClaimList derives it.
                        salt.type = ClaimUtils.fromIdentifier(it.getIdentifier2())
                    }.build()
                }
            )
        }
    }

    /**
     * Function to update claim in Realm
     *
     * @param claim updated claim object from parsed data
     */
    fun updateClaim(claim: Eidme.Claim, completion: () -> Unit = {}) {
        RealmThreadHandler.post {
            realm?.let { realm ->
                val sdkPostRegClaim = SDKPostregClaim(
                    _type = claim.typeValue,
                    value = claim.value.toByteArray(),
                    claimUUID = claim.metadata.claimUid,
                    selfManaged = claim.selfManaged,
                    groupUUID = claim.metadata.groupUid,
                    saltValue = claim.salt.value.toByteArray(),
                    label = claim.metadata.displayLabel
                ).also {
                        newClaim ->
                    newClaim.flagged = claim.metadata.reauth
                }
                realm.executeTransaction {
                    // Inserts the record, or replaces the stored one that has the same primary
                    // key.
                    realm.copyToRealmOrUpdate(sdkPostRegClaim)
                }
            }
            // The completion runs even when no realm is open and nothing was written.
            completion()
        }
    }

    /**
     * Function to update claims in Realm
     *
     * @param claims updated list of claims object from parsed data/updated backup data
     */
    fun updateClaims(claims: Eidme.Claims, completion: () -> Unit = {}) {
        // Example: for 3 claims only index 2 gets completion. An empty list posts completion
        // on its own.
        if (claims.claimsCount == 0) RealmThreadHandler.post { completion() }
        claims.claimsList.forEachIndexed { index, claim -> // Update the claim in the realm; only the last one reports completion
            if (index == claims.claimsCount - 1) updateClaim(claim, completion)
            else updateClaim(claim) {}
        }
    }

    /**
     * Update claim list
     */
    fun updateClaims(claims: List<Eidme.Claim>, completion: () -> Unit = {}) {
        claims.forEach {
            // The same completion goes to every updateClaim, so it runs once per claim, and never
            // runs for an empty list.
            updateClaim(it, completion)
        }
    }

    /**
     * Function to add migration data
     */
    fun updateFromMigration(migration: EidLegacyMigration) {
        RealmThreadHandler.post {
            realm?.let { realm ->
                realm.executeTransaction {
                    realm.copyToRealmOrUpdate(migration.postRegClaims)
                    realm.copyToRealmOrUpdate(migration.postRegGroups)
                }
            }
        }
    }

    fun addClaimGroup(group: SDKClaimGroup, completion: () -> Unit = {}) {
        RealmThreadHandler.post {
            realm?.let { r ->
                r.executeTransaction {
                    r.copyToRealmOrUpdate(group)
                }
            }
            // The completion runs whether or not a realm was open.
            completion()
        }
    }

    fun deleteClaimGroup(group: SDKClaimGroup, completion: () -> Unit) {
        RealmThreadHandler.post {
            realm?.executeTransaction {
                // deleteFromRealm works only on a managed object, so the group must be one loaded
                // from this realm, such as one returned by getAllGroupsForType.
                group.deleteFromRealm()
            }
            completion()
        }
    }

    /**
     * Looks up by claimUUID; a missing realm or an unknown id both give a default, empty Claim.
     */
    fun getClaim(id: String, completion: (Eidme.Claim) -> Unit) {
        RealmThreadHandler.post {
            if (realm == null) {
                completion(Eidme.Claim.newBuilder().build())
                return@post
            }
            val realmClaim = realm!!.where(SDKPostregClaim::class.java).equalTo(
                "claimUUID", id
            ).findAll()

            // With no stored claim for id, completion gets a default empty Claim.
            completion(toClaimList(realmClaim).firstOrNull() ?: Eidme.Claim.newBuilder().build())
        }
    }

    fun removeClaim(claim: Eidme.Claim, completion: (Boolean) -> Unit = {}) {
        RealmThreadHandler.post {
            // The record is found through the claimUid in the claim's metadata, not by comparing
            // values; findFirst removes at most one record.
            val realmClaim = realm?.let { realm ->
                realm.where(SDKPostregClaim::class.java)
                .equalTo("claimUUID", claim.metadata.claimUid).findFirst()
            }
            if (realm == null || realmClaim == null) {
                // false means nothing was deleted, either because no realm is open or because no
                // record has that uid.
                completion(false)
                return@post
            }

            realm!!.executeTransaction {
                realmClaim.deleteFromRealm()
            }
            completion(true)
        }
    }

    fun closeRealm() {
        // Close the 'UI' realm instance if not closed.
        while (realm != null && realm!!.isClosed == false) {
            realm?.close()
            Log.d("PostRegRealmManager", "PostRegRealmManager is realm closed? : ${realm?.isClosed == true}")
        }
        // Clearing the field makes later calls see no realm until openTheRealm runs again.
        realm = null
    }

    fun delete(callback: () -> Unit) {
        RealmThreadHandler.post {
            // The configuration is saved before closeRealm sets realm to null, because deleteRealm
            // needs it afterwards.
            val cfg = realm?.configuration

            Log.d("PostRegRealmManager", "PostRegRealmManager realm config null?: ${cfg == null}\n$cfg")

            Log.d("PostRegRealmManager", (cfg?.let { Realm.getGlobalInstanceCount(it) }).toString())

            closeRealm()
            if (cfg != null) {
                try {
                    // Deleting the Realm files fails with IllegalStateException while any instance
                    // with this configuration is still open; in that case the callback still runs.
                    Realm.deleteRealm(cfg)
                } catch (iae: IllegalStateException) {
                    // Prevent the following error from crashing the app.
                    System.out.println(iae.message.toString())
                    Log.d(
                        "PostRegRealmManager",
                        "PostRegRealmManager An internal Realm instance on the background thread is not closed even all the user controlled Realm instances are closed"
                    )
                }
            }

            callback()
        }
    }

    fun deleteAll(callback: () -> Unit = {}) {
        RealmThreadHandler.post {
            realm?.let { realm ->
                realm.executeTransaction {
                    Log.d("PostRegRealmManager", "Deleting all 2")
                    realm.deleteAll()
                    // The callback runs inside the transaction, before it commits; it also runs
                    // when no realm is open.
                    callback()
                }
            } ?: callback()
        }
    }

    fun deleteAllManagedClaims() {
        RealmThreadHandler.post {
            // Uses the full claim list and removes each claim whose selfManaged flag is false;
            // each removal is posted as its own task, so all are queued after this one ends.
            getAllClaims {
                for (claim in it) {
                    if (!claim.selfManaged) {
                        removeClaim(claim)
                    }
                }
            }
        }
    }
}

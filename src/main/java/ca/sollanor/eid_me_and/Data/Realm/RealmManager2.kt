/*
 * Holds one encrypted Realm instance and converts its records into plain models or lists of
 * results. initAndSync opens the Realm with the caller's key. It then compares the PII JSON
 * bundled with the app against the stored DocumentRecord and ClaimRecord rows and writes the
 * missing entries in a single transaction. The load methods read the shared realm field and return
 * an empty list while it is null, so initAndSync has to run before them. close releases the
 * instance and clears the field.
 */
package ca.sollanor.eid_me_and.Data.Realm

import android.app.Activity
import android.util.Log

import claims.Claim2
import claims.ClaimRecord
import claims.DocumentRecord
import claims.DocumentSummary

import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

import postreg.ClaimGroup
import postreg.PostregClaim

import encoding.ValueEncoder

import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel

import org.json.JSONArray

class RealmManager2 {
    /**
     * Null until openRealm succeeds and again after close.
     */
    private var realm: Realm? = null

    companion object {

    }

    fun loadClaims(): List<Claim2> {
        return realm?.let { openRealm ->
            val results = openRealm.where(ClaimRecord::class.java).findAll()
            toClaimModels(results.toList())
        } ?: emptyList()
    }

    /**
     * The result has two elements: index 0 holds all PostregClaim rows and index 1 all ClaimGroup
     * rows. Both are live RealmResults, so callers read them before close. LegacyMigrator depends
     * on this order through first() and last().
     */
    fun loadClaimGroups(): List<List<RealmModel>> {
        return realm?.let { openRealm ->
            val claimGroups = openRealm.where(PostregClaim::class.java).findAll()
            val descriptions = openRealm.where(ClaimGroup::class.java).findAll()
            listOf(claimGroups, descriptions)
        } ?: emptyList()
    }


    /**
     * Maps [DocumentRecord] query results to plain [DocumentSummary] models.
     * Filters on the `added` flag when provided.
     */
    fun loadGroups(added: Boolean?): List<DocumentSummary> {
        return realm?.let { openRealm ->
            val query = if (added != null) {
                openRealm.where(DocumentRecord::class.java).equalTo("added", added)
            } else {
                openRealm.where(DocumentRecord::class.java)
            }
            val results = query.findAll()
            toGroupModels(results).toList()
        } ?: emptyList()
    }

    private fun toGroupModels(realmGroups: List<DocumentRecord>): List<DocumentSummary> {
        val groups = mutableListOf<DocumentSummary>()
        for (rc in realmGroups) {
            groups.add(DocumentSummary().apply {
                verified = rc.isVerified()
                id = rc.id
                document = rc.document
                priority = rc.priority
                name = rc.name
                label = rc.label
                pending = rc.isPending()
                // A null archived flag or a null photo-identity flag becomes false; hidden takes
                // the photo-identity flag.
                archived = rc.archived  ?: false
                hidden = rc.isPhotoIdentity() ?: false
            })
        }
        return groups
    }

    /**
     * Maps the thread-local [ClaimRecord] query results to detached [Claim2] models.
     */
    private fun toClaimModels(realmClaims: List<ClaimRecord>): List<Claim2> {
        val claims = mutableListOf<Claim2>()
        for (rc in realmClaims) {
            claims.add(Claim2().apply {
                _type = rc.type
                // A stored value goes through ValueEncoder.encode, and a null value stays null
                // instead of being encoded.
                value = rc.value?.let { ValueEncoder.encode(it) }
                // A missing claim UUID or identifier becomes an empty string, so Claim2 never
                // holds null for these two fields.
                claimUUID = rc.claimUuid ?: ""
                document = rc.document
                jurisdiction = rc.jurisdiction
                evidenceSource = rc.evidenceSource
                informationType = rc.informationType
                evidenceData = rc.evidenceData
                inputMethod = rc.inputMethod
                identifier = rc.identifier ?: ""
                isHidden = rc.hidden
            })
        }
        return claims
    }

    /**
     * Parses the old-format PII JSON blobs and returns only the entries that
     * are missing from the Realm, as two [JSONArray]s: [groups, claims].
     */
    private fun findPiiDifferences(activity: Activity, callback:(List<JSONArray>) -> Unit) {
        // Each blob must be a JSON array; JSONArray throws JSONException otherwise, and nothing is
        // written.
        val jsonPIIGroups = JSONArray(ClaimUtils.getInitPiiGroups())
        val jsonPIIObjects = JSONArray(ClaimUtils.getInitPiiObjects(activity))

        val groupDiff = JSONArray()
        val trackedGroups = loadGroups(null)
        // The per-entry lookup runs for every JSON group, whatever the stored count is.
        if (jsonPIIGroups.length() > 0) {
            for (groupIndex in 0..<jsonPIIGroups.length()) {
                val group = jsonPIIGroups.getJSONObject(groupIndex)
                // Only an Int groupUUID can match. A string or other type is never found and is
                // always put in the diff. Example: groupUUID 7 matches a stored group with id 7,
                // so it is skipped.
                val cd = trackedGroups.firstOrNull {
                    val groupUUID = group.get("groupUUID")
                    groupUUID is Int && it.id == groupUUID
                }
                if (cd == null) groupDiff.put(group)
            }
        }

        val claimDiff = JSONArray()
        val trackedClaims = loadClaims()
        if (jsonPIIObjects.length() > 0) {
            for (claimIndex in 0..<jsonPIIObjects.length()) {
                val piiObject = jsonPIIObjects.getJSONObject(claimIndex)
                // Claims are compared by the string form of claimUUID, so a numeric 12 in JSON
                // matches a stored "12". An entry without a claimUUID key makes get throw
                // JSONException.
                val tracked = trackedClaims.firstOrNull { it.claimUUID == piiObject.get("claimUUID").toString() }
                if (tracked == null) claimDiff.put(piiObject)
            }
        }

        // With no differences the callback gets an empty list, which applyUpdates treats as
        // nothing to write. Otherwise index 0 holds the groups and index 1 the claims.
        if (groupDiff.length() == 0 && claimDiff.length() == 0) {
            return callback(emptyList())
        }

        callback(listOf(groupDiff, claimDiff))
    }

    /**
     * Opens the store at schema version 3 with PreregScannableMigration registered; bs is the
     * Realm encryption key, which Realm requires to be 64 bytes.
     */
    private fun openRealm(bs: ByteArray, z: Boolean) {
        if (!z) return

        val userRealmName = if (z) "theRealm.Post" else "theRealm.Pre"

        // Configure the realm database
        val config = RealmConfiguration.Builder()
            .name(userRealmName)
            .schemaVersion(3)
            .allowWritesOnUiThread(true)
            .allowQueriesOnUiThread(true)
            .migration(PreregScannableMigration())
            .encryptionKey(bs)
            .build()

        // The new instance is obtained before the old one is closed, so a failing getInstance
        // leaves the previous Realm open and assigned.
        val previous = realm
        realm = Realm.getInstance(config)
        previous?.close()
    }

    fun close() {
        realm?.close()
        realm = null
    }

    /**
     * Fetches PII from the JSON blobs that are already installed in the app.
     * 1. Figure out which contain differences (if any) from whatever is currently stored in the Realm
     * 2. Update out existing realm if there are any differences
     */
    fun initAndSync(activity: Activity, key:ByteArray, updatePii: Boolean) {
        openRealm(key, updatePii)
        Log.d("RealmManager", "About to check update")
        // The callback runs synchronously inside findPiiDifferences, so any writes are committed
        // before initAndSync returns.
        findPiiDifferences(activity, object: (List<JSONArray>) -> Unit {
            override fun invoke(thingsToUpdate: List<JSONArray>) {
                applyUpdates(thingsToUpdate)
            }

            /**
             * Inserts missing PII from the JSON blobs into the Realm
             */
            private fun applyUpdates(thingsToUpdate: List<JSONArray>) {
                Log.d("RealmManager", "need update")
                // executeTransaction runs the block on this thread and commits it, or cancels the
                // transaction if the block throws.
                if (thingsToUpdate.isNotEmpty()) realm?.executeTransaction { k0 ->
                    applyUpdatesToRealm(this@RealmManager2, thingsToUpdate, k0)
                }
            }

            private fun applyUpdatesToRealm(
                owner: RealmManager2,
                thingsToUpdate: List<JSONArray>,
                k0: Realm
            ) {
                // Writes through owner.realm, which is the same instance as k0 inside the
                // transaction. Groups are written before claims. Rows whose primary key already
                // exists are updated and the rest are created.
                owner.realm?.createOrUpdateAllFromJson(DocumentRecord::class.java, thingsToUpdate[0].toString())
                owner.realm?.createOrUpdateAllFromJson(ClaimRecord::class.java, thingsToUpdate[1].toString())
            }

        })
    }
}

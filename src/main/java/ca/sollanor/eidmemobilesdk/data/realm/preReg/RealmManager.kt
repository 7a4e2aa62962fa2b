/*
 * Keeps one shared, encrypted Realm of pre-registration groups and claims, and maps them to and
 * from the SDK's PIIGroup and PIIObject models. unlockData must run first. It opens the realm with
 * the caller's key through openRealm, writes any ClaimUtils seed groups or claims that are not
 * stored yet, and only then calls onUnlock. The read, write and delete methods post their work to
 * RealmThreadHandler and report results through callbacks rather than return values. Each of them
 * skips its work, or reports an empty or null result, while realm is null. closeRealm and delete
 * tear the shared instance down, after which unlockData has to open it again.
 */
package ca.sollanor.eidmemobilesdk.data.realm.preReg

import android.app.Activity
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.RealmThreadHandler
import ca.sollanor.eidmemobilesdk.extensions.toUtf8String
import ca.sollanor.eidmemobilesdk.helpers.UnregisterHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.showSpinnerWithText
import app.auth.AuthActivity as SollanorAuthActivity
import com.google.protobuf.ByteString
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.exceptions.RealmFileException
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale

object RealmManager {

    private const val TAG = "RealmManager"
    /**
     * Set in openRealm's onSuccess and cleared by closeRealm, so it is null until an unlock
     * succeeds. Realm instances are confined to the thread that opened them, so the methods here
     * reach it from tasks posted to RealmThreadHandler.
     */
    var realm: Realm? = null

    /**
     * Upserts one claim built from pii; copyToRealmOrUpdate replaces any stored claim with the
     * same primary key. completion runs inside the transaction, before the commit, and never runs
     * when no realm is open.
     */
    internal fun updatePII(pii: PIIObject, completion: () -> Unit = {}) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: return@post
            val claim = SDKPreregClaim(
                pii.identifier,
                pii.getClaimType(),
                ByteString.copyFromUtf8(pii.value ?: "")?.toByteArray(),
                pii.claimUUID
            )
            claim.document = pii.document
            claim.jurisdiction = pii.jurisdiction
            claim.evidenceSource = pii.evidenceSource
            claim.inputMethod = pii.inputMethod
            claim.informationType = pii.informationType
            claim.evidenceData = pii.evidenceData
            claim.hidden = pii.getHidden()
            currentRealm.executeTransaction {
                currentRealm.copyToRealmOrUpdate(claim)
                completion()
            }
        }
    }

    /**
     * Copies the group's fields into a fresh SDKPreregGroup and upserts it by primary key.
     */
    internal fun updatePIIGroup(group: PIIGroup, completion: () -> Unit = {}) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: return@post
            val preregGroup = SDKPreregGroup()
            preregGroup.document = group.document
            preregGroup.setExpanded(group.isExpanded())
            preregGroup.assignGroupId(group.groupId)
            preregGroup.setSelectable(group.isSelectable())
            preregGroup.title = group.title
            preregGroup.priority = group.priority
            preregGroup.name = group.name
            preregGroup.hidden = group.isHidden()
            currentRealm.executeTransaction {
                currentRealm.copyToRealmOrUpdate(preregGroup)
            }
            // Unlike updatePII, completion runs after the commit, though still not at all when no
            // realm is open.
            completion()
        }
    }

    /**
     * Each item goes through updatePII, which posts its own write task. callback runs once the
     * loop has handed every item over.
     */
    internal fun updatePIIs(piis: List<PIIObject>, callback: () -> Unit = {}) {
        RealmThreadHandler.post {
            piis.forEach { updatePII(it) }
            callback()
        }
    }

    /**
     * A Realm instance is reference-counted per thread, so close() is repeated until the shared
     * instance reports closed. Nulling the field afterwards makes openRealm open a new instance
     * and makes the other methods skip their work.
     */
    internal fun closeRealm(){
        while(realm?.isClosed == false){
            realm?.close()
            Log.d(TAG, "RealmManager is realm closed? : ${realm?.isClosed == true}")
        }
        realm = null
    }

    internal fun delete(callback: () -> Unit){
        RealmThreadHandler.post{
            val isScanningCard = AppSettings.scanSpecificDoc != ""
            val currentRealm = realm
            // The configuration is read before closeRealm nulls the shared field, because
            // deleteRealm needs it to locate the file.
            val config = currentRealm?.configuration

            Log.d(TAG, "RealmManager realm config null?: ${config == null}\n$config")
            Log.d(TAG, "RealmManager instance count: ${if (config != null) Realm.getGlobalInstanceCount(config) else null}")

            // Realm.deleteRealm refuses to delete a file that still has open instances, so closing
            // comes first. If one remains open, the IllegalStateException is logged, the file
            // stays, and callback still runs.
            closeRealm()
            // With no open realm the config is null, so nothing is deleted and only callback runs.
            config?.let {
                try {
                    Realm.deleteRealm(it)
                }catch(e: IllegalStateException){
                    println(e.message.toString())
                    Log.d(TAG, "RealmManager An internal Realm instance on the background thread is not closed even all the user controlled Realm instances are closed")
                }

            }

            callback()
        }
    }

    /**
     * Empties every table in one transaction. callback runs inside it, before the commit, and
     * never runs when no realm is open.
     */
    internal fun deleteAll(callback: () -> Unit = {}) {
        RealmThreadHandler.post {
            realm?.executeTransaction { transactionRealm ->
                Log.d(TAG, "Deleting all 2")
                transactionRealm.deleteAll()
                callback()
            }
        }
    }

    /**
     * Clears rather than deletes. Each claim matching document, identifier and jurisdiction,
     * compared exactly as given, keeps its row, claimUUID, type and input method, while value,
     * evidenceData, informationType and evidenceSource become null.
     */
    internal fun deletePII(pii: PIIObject) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: return@post
            currentRealm.executeTransaction {
                val claims = currentRealm.where(SDKPreregClaim::class.java)
                    .equalTo("document", pii.document)
                    .equalTo("identifier", pii.identifier)
                    .equalTo("jurisdiction", pii.jurisdiction)
                    .findAll()

                claims.forEach {
                    it.value = null
                    it.evidenceData = null
                    it.informationType = null
                    it.evidenceSource = null

                    currentRealm.copyToRealmOrUpdate(it)
                }
            }
        }
    }

    /**
     * Collapses, rather than deletes, every group of the lowercased document by setting expanded
     * to false. document must not be null, because it is dereferenced with !!.
     */
    internal fun deletePIIGroup(piiGroup: PIIGroup, completion: () -> Unit = {}) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: return@post
            currentRealm.executeTransaction {
                currentRealm.where(SDKPreregGroup::class.java)
                    .equalTo("document", piiGroup.document!!.lowercase(Locale.getDefault()))
                    .findAll()
                    .forEach { group ->
                        group.setExpanded(false)
                        currentRealm.copyToRealmOrUpdate(group)
                    }
            }
            // Called once, after the commit, whether or not any group matched.
            completion()
        }
    }

    /**
     * Reads every stored claim. An empty list also comes back when no realm is open.
     */
    internal fun getAllPII(callback: (List<PIIObject>) -> Unit) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: run {
                callback(listOf())
                return@post
            }
            val realmClaims = currentRealm.where(SDKPreregClaim::class.java).findAll()
            callback(toPIIObjects(realmClaims.toList()))
        }
    }

    /**
     * Matches the lowercased document and the exact identifier, then returns the first converted
     * claim. The result is null when nothing matches or no realm is open.
     */
    internal fun getPIIByDocumentAndIdentifier(document: String, identifier: String, callback: (PIIObject?) -> Unit) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: run {
                callback(null)
                return@post
            }
            val realmClaims = currentRealm.where(SDKPreregClaim::class.java)
                .equalTo("document", document.lowercase(Locale.getDefault()))
                .equalTo("identifier", identifier)
                .findAll()

            callback(toPIIObjects(realmClaims).firstOrNull())
        }

    }

    /**
     * callback
     * Callback with PIIGroup if found, null otherwise.
     */
    internal fun getPIIGroup(document: String, jurisdiction: String? = null, callback: (PIIGroup?) -> Unit) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: run {
                callback(null)
                return@post
            }

            // The document is lowercased before matching, so "Passport" finds groups stored as
            // "passport".
            val realmResults = currentRealm.where(SDKPreregGroup::class.java)
                .equalTo("document", document.lowercase(Locale.getDefault()))
                .findAll()

            // jurisdiction is compared with each group's title. With jurisdiction null, the first
            // group of the document is returned; otherwise the first whose title equals it
            // exactly.
            val selectedGroup = toPIIGroups(realmResults).firstOrNull {
                Log.d(TAG, "Contains PP with jur: ${it.title}")
                jurisdiction == null || it.title == jurisdiction
            }

            callback(selectedGroup)
        }
    }

    /**
     * With added null every group is returned; true or false keeps only the groups whose added
     * flag matches.
     */
    internal fun getPIIGroups(added: Boolean? = null, callback: (List<PIIGroup>) -> Unit) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: run {
                callback(listOf())
                return@post
            }
            var realmSearch = currentRealm.where(SDKPreregGroup::class.java)
            if (added != null) {
                realmSearch = realmSearch.equalTo("added", added)
            }
            val realmGroups = realmSearch.findAll()
            callback(toPIIGroups(realmGroups).toList())
        }
    }

    /**
     * Reports a group's captured data: its evidence, or else its first value (a group entered
     * without evidence, such as the current address), with input method and source (empty when none).
     */
    internal fun getPIIGroupData(document: String, jurisdiction: String, callback: (String, String, String) -> Unit) {
        // getPIIsForGroup can fall back to all of the document's claims, so the reported data may
        // come from a claim of another jurisdiction.
        getPIIsForGroup(document, jurisdiction) { piis ->
            val pii = piis.firstOrNull { !it.evidenceData.isNullOrEmpty() } ?: piis.firstOrNull { !it.value.isNullOrEmpty() }
            // Example: for claims A (evidence empty, value "12 Main St") and B (evidence "scan"),
            // B wins and "scan" is reported. With only A, its empty evidence turns to null through
            // ifEmpty, and "12 Main St" is reported instead. No claims gives three empty strings.
            callback(pii?.evidenceData?.ifEmpty { null } ?: pii?.value ?: "", pii?.inputMethod ?: "", pii?.evidenceSource ?: "")
        }
    }

    /**
     * Loads claims by exact document and keeps those whose jurisdiction equals the lowercased
     * jurisdiction.
     */
    internal fun getPIIsForGroup(document: String, jurisdiction: String, callback: (List<PIIObject>) -> Unit) {
        RealmThreadHandler.post {
            val currentRealm = realm ?: run {
                callback(listOf())
                return@post
            }
            val realmClaims = currentRealm.where(SDKPreregClaim::class.java)
                .equalTo("document", document)
                .findAll()

            val jurisdictionFilteredClaims = mutableListOf<SDKPreregClaim>()
            realmClaims.forEach {
                if (it.jurisdiction == jurisdiction.lowercase(Locale.getDefault())) {
                    jurisdictionFilteredClaims.add(it)
                }
            }

            // Example: jurisdiction "ON" keeps the claims stored with "on". If no claim has "on",
            // every claim of the document is returned instead.
            val claims = if (jurisdictionFilteredClaims.size > 0) jurisdictionFilteredClaims else realmClaims
            callback(toPIIObjects(claims))
        }
    }

    /**
     * Reads the Realm objects on the calling thread, so it needs results fetched on the realm's
     * thread. A hidden flag stored as null reads as false.
     */
    internal fun toPIIGroups(realmGroups: List<SDKPreregGroup>): List<PIIGroup> {
        val piiGroups = mutableListOf<PIIGroup>()
        realmGroups.forEach {
            val piiGroup = PIIGroup()
            piiGroup.expanded = it.isExpanded()
            piiGroup.groupId = it.groupId
            piiGroup.document = it.document
            piiGroup.priority = it.priority
            piiGroup.name = it.name
            piiGroup.title = it.title
            piiGroup.selectable = it.isSelectable()
            piiGroup.setHidden(it.hidden == true)
            // mandatory is not stored; it is derived from Utils.isCardType on the document, and is
            // false when the document is null.
            piiGroup.setMandatory(piiGroup.document?.let { docString -> Utils.isCardType(docString) } ?: false)
            piiGroups.add(piiGroup)
        }
        return piiGroups
    }

    /**
     * Reverses updatePII's mapping. A null claimUUID or identifier becomes an empty string.
     */
    private fun toPIIObjects(realmClaims: List<SDKPreregClaim>): List<PIIObject> {
        val piis = mutableListOf<PIIObject>()
        realmClaims.forEach {
            val pii = PIIObject()
            pii.setClaimType(it.claimType)
            // The stored UTF-8 bytes are turned back into text; a null byte field stays null.
            pii.value = it.value?.toUtf8String()
            pii.claimUUID = it.claimUUID ?: ""
            pii.document = it.document
            pii.jurisdiction = it.jurisdiction
            pii.evidenceSource = it.evidenceSource
            pii.informationType = it.informationType
            pii.evidenceData = it.evidenceData
            pii.inputMethod = it.inputMethod
            pii.identifier = it.identifier ?: ""
            pii.setHidden(it.hidden)
            piis.add(pii)
        }
        return piis
    }

    /**
     * Compares the ClaimUtils seed groups and claims with what is stored. It reports the missing
     * ones as two JSON arrays, groups then claims, or an empty list when nothing is missing;
     * unlockData relies on that index order.
     */
    private fun checkNeedsUpdate(activity: Activity, callback: (List<JSONArray>) -> Unit) {
        RealmThreadHandler.post {
            val piiGroups = JSONArray(ClaimUtils.getInitPiiGroups())
            val piiObjects = JSONArray(ClaimUtils.getInitPiiObjects(activity))

            val piiGroupsToAdd = JSONArray()
            // getPIIGroups and getAllPII each post their own task, so the comparison runs inside
            // those callbacks, groups first.
            getPIIGroups(null) { storedPiiGroups ->
                if (storedPiiGroups.count() != piiGroups.length()) {
                    for (i in 0 until piiGroups.length()) {
                        val piiGroup: JSONObject = piiGroups.getJSONObject(i)
                        val shouldBeAdded = storedPiiGroups.firstOrNull { it.groupId == piiGroup["groupUUID"] } == null
                        if (shouldBeAdded) {
                            piiGroupsToAdd.put(piiGroup)
                        }
                    }
                }

                val piiObjectsToAdd = JSONArray()
                getAllPII { storedPiis ->
                    if (storedPiis.count() != piiObjects.length()) {
                        for (i in 0 until piiObjects.length()) {
                            val piiObject: JSONObject = piiObjects.getJSONObject(i)
                            // Seed claims are matched on claimUUID, compared as strings.
                            val shouldBeAdded = storedPiis.firstOrNull { it.claimUUID == piiObject["claimUUID"].toString() } == null
                            if (shouldBeAdded) {
                                piiObjectsToAdd.put(piiObject)
                            }
                        }
                    }

                    // Returning an empty list tells unlockData to skip the write transaction.
                    if (piiGroupsToAdd.length() == 0 && piiObjectsToAdd.length() == 0) {
                        callback(listOf())
                    } else {
                        callback(listOf(piiGroupsToAdd, piiObjectsToAdd))
                    }
                }
            }
        }
    }

    /**
     * Opens the shared realm asynchronously with the given key. If an open instance already
     * exists, callback runs at once with that instance, and the key is not used.
     */
    private fun openRealm(
        activity: Activity,
        random: ByteArray,
        callback: () -> Unit
    ) {
        // Configure the realm
        val realmName = if (AppSettings.scanSpecificDoc != "") "scanningCard" else "eIDSDKRegRealm"
        // Schema version 2 with PreRegMigration upgrades older files on open. Realm requires the
        // encryption key to be 64 bytes.
        val config = RealmConfiguration.Builder()
            .name(realmName)
            .modules(EidSDKModule())
            .schemaVersion(2)
            .migration(PreRegMigration())
            .allowWritesOnUiThread(true)
            .encryptionKey(random)
            .build()

        RealmThreadHandler.post {
            Log.d(TAG,"Is realm null: ${realm == null}");
            if(realm?.isClosed == false) {
                callback()
                return@post
            } else {
                try {
                    // Cleared after the first use so the callback runs at most once. On error it
                    // never runs; a file the key cannot open resets pre-registration, as below.
                    var callbackWrapper: (() -> Unit)? = callback
                    // getInstanceAsync delivers its result on this thread's looper, so the
                    // instance stored in onSuccess belongs to the Realm thread.
                    Realm.getInstanceAsync(config, object : Realm.Callback() {
                        override fun onSuccess(realm: Realm) {
                            Log.v(TAG,"Successfully fetched realm instance.")
                            // The instance is stored before callback runs, so the methods callback
                            // uses find it open.
                            this@RealmManager.realm = realm
                            callbackWrapper?.invoke()
                            callbackWrapper = null
                        }

                        override fun onError(exception: Throwable) {
                            Log.e(TAG,"Failed to get realm instance: $exception")
                            callbackWrapper = null
                            // Only a RealmFileException resets pre-registration; other error types
                            // are only logged.
                            if (exception is RealmFileException) {
                                showSpinnerWithText(activity as AppCompatActivity, "")
                                UnregisterHelper.unregisterPreReg(activity as SollanorAuthActivity)
                            }
                        }
                    })
                } catch (e: RealmFileException){
                    Log.e(TAG, "RealmFileException occurred: ${e.message}")
                    // Both casts throw ClassCastException unless the activity is a
                    // SollanorAuthActivity.
                    showSpinnerWithText(activity as AppCompatActivity, "")
                    UnregisterHelper.unregisterPreReg(activity as SollanorAuthActivity)
                } catch (e: Exception){
                    Log.e(TAG, "An unexpected error occurred while opening Realm: ${e.message}")

                }
            }
        }
    }

    /**
     * Unlocks the Realm using the provided encryption key.
     *
     * @param activity the [Activity] that owns the Realm
     * @param key the encryption key to use to unlock the Realm.
     */
    fun unlockData(activity: Activity, key: ByteArray, clearRealm: Boolean = false, onUnlock: () -> Unit) {
        // Closes and drops the current instance on the Realm thread, so openRealm opens a fresh
        // instance with this key.
        if(clearRealm) RealmThreadHandler.post { closeRealm() }

        Log.d(TAG, "Wrong key: $key")
        // Once the realm is open, any seed data that checkNeedsUpdate finds missing is written
        // before onUnlock is called.
        openRealm(activity, key) {
            // Check if ClaimUtils.piiGroups need to be added.
            Log.d(TAG, "Realm Open")
            checkNeedsUpdate(activity){ thingsToUpdate ->
                // Executed on realm background thread
                Log.d(TAG, "Checking update")
                // Index 0 holds the groups and index 1 the claims; both are upserted by primary
                // key in one transaction. Here onUnlock runs inside that transaction before the
                // commit, while the else branch calls it directly.
                if (thingsToUpdate.isNotEmpty()) {
                    realm?.executeTransaction {
                        realm?.createOrUpdateAllFromJson(SDKPreregGroup::class.java, thingsToUpdate[0].toString())
                        realm?.createOrUpdateAllFromJson(SDKPreregClaim::class.java, thingsToUpdate[1].toString())

                        onUnlock()
                    }
                } else {
                    onUnlock()
                }
            }
        }
    }
}

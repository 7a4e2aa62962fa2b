/*
 * Finishes identity issuance. onIssuanceFinish checks the result fields, Base64-decodes the claims
 * and decrypts them, then passes them to saveAndFormatUserData. That method stores the phone UUID,
 * subject, assurance level and certificate, adds an email claim, gives each claim a fresh claim
 * uid, and returns the key from the activity's AppLockViewModel, re-authenticating first if that
 * key is absent. With the key, the post-registration store is opened and image claims are built
 * from saved files. Protected claims are then marked for re-auth, initialized categories are
 * added, and groupClaimsByCategory, addToGroup and buildGroupedClaims group the claims before
 * updateClaims writes them. Validation, decryption and key failures each report false, and success
 * is posted to the main looper.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.mdlRealm.MDLRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.postReg.SDKClaimGroup
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import com.google.protobuf.ByteString
import org.json.JSONArray
import java.nio.charset.Charset
import java.util.UUID

/**
 * Holds no state of its own; every grouping map and builder is created per call, and shared state
 * lives in AppSettings, PostRegSettings, the realm managers and the activity-scoped
 * AppLockViewModel.
 */
internal object IssuanceHelper {
    
    /**
     * groupings maps a category id to a list of instances, each an identifier-to-claim map, so one
     * category can hold several instances when claims repeat an identifier. Example: adding a,
     * then a, then b gives [{a}], then [{a},{a}], then [{a,b},{a}].
     */
    private fun addToGroup(groupId: String, claim: Eidme.Claim, groupings: HashMap<String, ArrayList<HashMap<String, Eidme.Claim>>>) {
        val currentGroups: ArrayList<HashMap<String, Eidme.Claim>>? = groupings[groupId]
        val group = currentGroups ?: ArrayList()
        val claimIdentifier = ClaimUtils.getIdentifier(ClaimUtils.fromOid(claim.oid))
        // Put the claim into the first grouping that does not hold this identifier yet
        var placed = false
        for (existingGroup in group) {
            if (!existingGroup.containsKey(claimIdentifier)) {
                existingGroup[claimIdentifier] = claim
                placed = true
                break
            }
        }
        
        if (!placed) {
            val newGroup = HashMap<String, Eidme.Claim>()
            newGroup[claimIdentifier] = claim
            group.add(newGroup)
        }
        
        // Writing the list back matters only when it was newly created; an existing list is the
        // same object already stored in the map.
        groupings[groupId] = group
    }
    
    /**
     * Maps a saved image file name to a claim identifier by substring, and the first matching
     * branch wins, so a name containing both "passport" and "service" becomes
     * passport_image_page2. Names containing "selfie" give null and produce no claim. Any name
     * that matches nothing falls through to dl_image.
     */
    private fun imageClaimName(imageFile: String): String? {
        // The suffix is "_front" only when the name contains "front"; every other name gets
        // "_back". Example: "health_card_front.jpg" gives health_card_image_front, and
        // "nexus_2.jpg" gives nexus_image_back.
        val fileSuffix = when {
            imageFile.contains("front") -> "_front"
            else -> "_back"
        }
        return when {
            imageFile.contains("selfie") -> null
            imageFile.contains("passport") -> "passport_image_page2"
            imageFile.contains("health_card") -> "health_card_image" + fileSuffix
            imageFile.contains("service") -> "services_card_image" + fileSuffix
            imageFile.contains("identity_card") || imageFile.contains("photo_card") ->  "id_card_image" + fileSuffix
            imageFile.contains("nexus") ->  "nexus_image" + fileSuffix
            imageFile.contains("fast") ->  "fast_image" + fileSuffix
            imageFile.contains("cis") ->  "cis_image" + fileSuffix
            imageFile.contains("prc") ->  "prc_image" + fileSuffix
            else -> "dl_image" + fileSuffix
        }
    }
    
    /**
     * Finds a category for each claim, either its own or its related claim's, and collects the
     * claims into groupings. Claims whose category lookup returns null are left out of groupings,
     * and buildGroupedClaims later appends them unchanged.
     */
    private fun groupClaimsByCategory(claims: Eidme.Claims.Builder): Eidme.Claims.Builder {
        val groupings = HashMap<String, ArrayList<HashMap<String, Eidme.Claim>>>()
        claims.claimsList.forEach {
            val claimIdentifier = ClaimUtils.getIdentifier(ClaimUtils.fromOid(it.oid))
            it.takeUnless { it.salt == null }?.let { claim ->
                // A claim with a related claim is grouped under the related claim's group
                val relatedClaim = ClaimUtils.hasRelatedClaim(claimIdentifier)
                // An empty, null or "n/a" related identifier means the claim is grouped by its own
                // identifier.
                val group = if (relatedClaim.isNullOrEmpty() || relatedClaim == "n/a") {
                    ClaimUtils.belongsToGroup(claimIdentifier)
                } else {
                    ClaimUtils.belongsToGroup(relatedClaim)
                }
                group?.let { cg -> addToGroup(cg.identifier, claim, groupings) }
            }
        }
        return buildGroupedClaims(groupings, claims)
    }
    
    /**
     * Only while PostRegSettings.hasUpdated is false, every initialized category gets one empty,
     * self-managed claim per identifier it lists, each with a new claim uid and no value.
     */
    private fun addInitializedClaims(claims: Eidme.Claims.Builder) {
        val initializedIds = ArrayList<String>()
        ClaimUtils.initializedClaimCategories.forEach { id ->
            if (PostRegSettings.hasUpdated.not()) {
                initializedIds.add(id)
            }
        }
        
        ClaimUtils.claimCategories.forEach { cat ->
            if (initializedIds.isEmpty()) return
            initializedIds.takeIf { it.contains(cat.identifier) }?.let {
                cat.claims.forEach { id ->
                    Eidme.Claim.newBuilder().apply {
                        // Identifiers with no known type skip to the next identifier; types with
                        // no oid are skipped by the let below.
                        val type = ClaimUtils.fromIdentifier(id) ?: return@forEach
                        ClaimUtils.getOid(type)?.let {
                            setType(type)
                            setOid(it)
                            setSelfManaged(true)
                            metadata = Eidme.Meta.newBuilder().setClaimUid(
                                NativeCrypto.generateTokenId()).build()
                            claims.addClaims(build())
                        }
                    }
                }
                // Removing the handled id lets the early return above fire and stops a repeated
                // category from being initialized twice.
                initializedIds.remove(cat.identifier)
            }
        }
    }

    /**
     * Each grouping instance gets its own group uid, is recorded as an SDKClaimGroup with its
     * category id, and every claim in it is copied with that uid as metadata groupUid. Grouped
     * claims come first in the result, followed by the ungrouped ones.
     */
    private fun buildGroupedClaims(groupings: HashMap<String, ArrayList<HashMap<String, Eidme.Claim>>>,
                                   claims: Eidme.Claims.Builder): Eidme.Claims.Builder {
        val groupedBuilder = Eidme.Claims.newBuilder()
        val currentClaims = HashMap<String, Eidme.Claim>()
        val claimGroupIds = HashSet<String>()
        groupings.forEach { (cgId, set) ->
            set.forEach {  claimGroup ->
                var uid = NativeCrypto.generateTokenId()
                // Uniqueness is checked only against uids generated in this call, not against
                // groups already stored.
                while (claimGroupIds.contains(uid)) {
                    uid = NativeCrypto.generateTokenId()
                }
                claimGroupIds.add(uid)
                PostRegRealmManager.addClaimGroup(SDKClaimGroup(uid, cgId))
                claimGroup.keys.forEach { idnt ->
                    val claim = claimGroup[idnt] ?: return@forEach
                    val claimBuilder = Eidme.Claim.newBuilder(claim)
                    val modifiedClaim = claimBuilder
                        .setMetadata(Eidme.Meta.newBuilder(claimBuilder.metadata)
                            .setGroupUid(uid).build())
                        .build()
                    groupedBuilder.addClaims(modifiedClaim)
                    // Recorded by identifier, so the pass below skips every input claim whose
                    // identifier appears in any grouping.
                    currentClaims[idnt] = claim
                }
            }
        }
        // Claims that were not placed into any group are kept as they are
        claims.claimsList.forEach {
            val identifier = ClaimUtils.getIdentifier(ClaimUtils.fromOid(it.oid))
            if (!currentClaims.containsKey(identifier)) {
                groupedBuilder.addClaims(it)
            }
        }
        return groupedBuilder
    }
    
    /**
     * Runs completion with the view model key and the finished claims, or with null when
     * re-authentication fails. The certificate is saved with that key before completion runs.
     */
    private fun saveAndFormatUserData(
        activity: AppCompatActivity,
        phoneUUID: String,
        certificate: String,
        certAuth: String,
        claims: ByteArray,
        completion: (ByteArray?, Eidme.Claims) -> Unit) {
        // ViewModelProvider returns the activity-scoped instance, the same one onIssuanceFinish
        // reads, so a key set during reauth is visible there.
        val model = ViewModelProvider(activity)[AppLockViewModel::class.java]
        Log.d("IssuanceHelper", "TransferProgress: Resetting phoneUUID ${phoneUUID}")
        PostRegSettings.setPhoneUUID(phoneUUID)
        // The certificate is stored now when the key is already available. Otherwise it is
        // saved after re-authentication.
        if (model.keyData.value != null) {
            PostRegSettings.saveCertificate(
                certificate.toByteArray(Charsets.UTF_8),
                model.keyData.value!!, certAuth)
        }
        
        // Throws if the decrypted bytes are not valid Claims, and first below throws if no SUBJECT
        // claim is present.
        val rawClaims = Eidme.Claims.parseFrom(claims)

        val rawBuilder = Eidme.Claims.newBuilder(rawClaims)
        
        AppSettings.setSubject(rawClaims.claimsList.first { it.type == Eidme.Claim.Type.SUBJECT }
            .value.toString(Charset.defaultCharset()))
        
        // The achieved assurance level is taken from the first character of the claim value
        var ial = 1
        rawClaims.claimsList.firstOrNull { it.type == Eidme.Claim.Type.IDENTITY_ASSURANCE_LEVEL_ACHIEVED }?.value?.toString(Charset.defaultCharset())?.let {
            // Only the first character is read. Example: "2" gives 2 and "3a" gives 3. An empty
            // value throws on first(), a non-digit throws on toInt(), and a missing claim leaves
            // the default of 1.
            ial = it.first().toString().toInt()
        }
        
        PostRegSettings.ialAchieved = ial
        Log.d("IssuanceHelper", "IAL Achieved = ${PostRegSettings.ialAchieved}")
        
        // The email claim is added before the loop below so it also gets a claim uid.
        Eidme.Claim.newBuilder().apply {
            val emailType = Eidme.Claim.Type.EMAIL
            setOid(ClaimUtils.getOid(emailType))
            setType(emailType)
            setValue(ByteString.copyFrom(AppSettings.regEmail, "utf8"))
            rawBuilder.addClaims(this)
        }
        
        val finalClaims = Eidme.Claims.newBuilder()
        // setMetadata replaces any metadata the claim arrived with, so each claim now carries only
        // a new claim uid.
        rawBuilder.claimsList.forEach {
            val metadata = Eidme.Meta.newBuilder()
                .setClaimUid(NativeCrypto.generateTokenId())
                .build()
            val builder = Eidme.Claim.newBuilder(it).setMetadata(metadata)
            if (it.type != null) {
                finalClaims.addClaims(builder)
            }
        }
        val claimsBuild = finalClaims.build()
        // Without a key, the user must re-authenticate first. If that fails, completion gets no
        // key.
        if (model.keyData.value == null) {
            // The callback's boolean reports whether re-authentication succeeded.
            model.reauth {
                if (it) {
                    PostRegSettings.saveCertificate(
                        certificate.toByteArray(Charsets.UTF_8),
                        model.keyData.value!!, certAuth)
                    Log.d("IssuanceHelper", "Calling Callback")
                    completion(model.keyData.value!!, claimsBuild)
                }  else {
                    Log.e("IssuanceHelper", "Key is null")
                    completion(null, claimsBuild)
                }
                    
            }
        } else {
            Log.d("IssuanceHelper", "Calling Callback")
            claimsBuild.claimsList.forEach {
                Log.d("IssuanceHelper", "Added Claim: ${it.type.name}")
            }
            completion(model.keyData.value!!, claimsBuild)
        }
    }
    
    /**
     * Runs completion(true) only after the grouped claims are written and the registration flags
     * are set. Every detected error shows a dialog and runs completion(false).
     */
    fun onIssuanceFinish(activity: AppCompatActivity, ifr: IssuanceFinishResult, completion:(Boolean) -> Unit) {
        Log.d("IPRTesting", "Finishing issuance")
        Log.d("IssuanceHelper", "Completing Issuance")
        val model = ViewModelProvider(activity)[AppLockViewModel::class.java]
        // Messages are joined by newlines. Example: a missing certificate and missing claims give
        // "Certificate missing.\nClaims missing.".
        var errors = ""
        // Throws if enteredCards is not a JSON array string. An empty array leaves the submitted
        // group ids unchanged.
        val enteredCardsArr = JSONArray(ifr.enteredCards)
        if (enteredCardsArr.length() >= 1) {
            Log.d("IssuanceHelper", "Setting sub group ids to $enteredCardsArr")
            AppSettings.setSubmittedGroupIds(List(enteredCardsArr.length()) { enteredCardsArr.getString(it) })
        }
        if (ifr.phoneUUID.isNullOrEmpty()) {
            if (errors.isNotEmpty()) {
                errors += "\n"
            }
            errors += "Phone UUID missing."
        }
        if (ifr.certificate.isNullOrEmpty()) {
            if (errors.isNotEmpty()) {
                errors += "\n"
            }
            errors += "Certificate missing."
        }
        if (ifr.certAuth.isNullOrEmpty()) {
            if (errors.isNotEmpty()) {
                errors += "\n"
            }
            errors += "Certificate authority missing."
        }
        if (ifr.claims.isNullOrEmpty()) {
            if (errors.isNotEmpty()) {
                errors += "\n"
            }
            errors += "Claims missing."
        }
        
        if (errors.isNotEmpty()) {
            Log.d("IPRTesting", "Finishing issuance error $errors")
            EidMeDialogBuilder(activity)
                .setTitle(R.string.issuance_error_title)
                .setMessage(errors)
                .show()
            completion(false)
            return
        }

        // The claims arrive Base64-encoded and encrypted with the comm key. A failed decrypt
        // is reported as an issuance error.
        val data = Base64.decode(ifr.claims, Base64.DEFAULT)
        val decryptedData = NativeCrypto.decrypt(AppSettings.commKeyAlias, 1, data) ?: run {
            EidMeDialogBuilder(activity)
                .setTitle(R.string.issuance_error_title)
                .setMessage("Claims could not be decrypted.")
                .show()
            completion(false)
            return
        }
        Log.d("IssuanceHelper", "Saving user data")
        Log.d("IPRTesting", "Saving data $errors")

        // These three fields are non-null here because the checks above return on null or empty
        // values.
        saveAndFormatUserData(activity, ifr.phoneUUID!!, ifr.certificate!!, ifr.certAuth!!, decryptedData) {
            key, claims ->
            // Without a key (re-authentication failed) the issuance is not finished.
            if (key == null) {
                completion(false)
                return@saveAndFormatUserData
            }
            Log.d("IssuanceHelper", "Got formatted data")
            // The view model key is the same value passed in as key, because saveAndFormatUserData
            // passes model.keyData.value.
            PostRegRealmManager.openTheRealm(model.keyData.value!!) {
                Log.d("IssuanceHelper", "Unlocked data")
                Log.d("IPRTesting", "Saving data - unlocked $errors")
                // The mDL and history stores open with the same key; nothing else opens them during registration.
                MDLRealmManager.openMDLRealm(model.keyData.value!!) { MDLRealmManager.saveMDLObject(ifr.mdlData!!) }
                TransactionHistoryRealmManager.openTransactionRealm(model.keyData.value!!)
                Log.d("IssuanceHelper", "Post reg data unlocked")
                ImageFetchingHelper.fetchCardImages(activity)
                val builder = Eidme.Claims.newBuilder()
                Log.d("IssuanceHelper", "Saving images ${ifr.savedNormalizedImages}")
                // Files that imageClaimName maps to null, such as selfies, add nothing. Image
                // claims use a random UUID as claim uid, while the other claims use a generated
                // token id.
                ifr.savedNormalizedImages.forEach { file ->
                    val imageClaim = Eidme.Claim.newBuilder()
                    val id = imageClaimName(file)
                    id?.let {
                        val type = ClaimUtils.fromIdentifier(it)
                        imageClaim.setOid(ClaimUtils.getOid(type))
                        imageClaim.setType(type)
                        val metadata = Eidme.Meta.newBuilder()
                            .setClaimUid(UUID.randomUUID().toString())
                            .build()
                        imageClaim.setMetadata(metadata)
                        // The file is read with the document image key and the resulting text is
                        // stored as UTF-8 bytes.
                        val value = ByteString.copyFrom(Utils.readEncryptedFile(activity, file, AppSettings.documentImageEncryptionKey), "utf-8")
                        imageClaim.value = value
                        Log.d("IssuanceHelper", "Set value for claim $type from file $file - ${imageClaim.type}, valuesize = ${imageClaim.value.size()}")
                        builder.addClaims(imageClaim)
                    }
                }
                // Claims whose oid is in protectedClaims are marked to need re-authentication;
                // their existing claim uid is kept.
                claims.claimsList.forEach {
                    val modifiedClaim = Eidme.Claim.newBuilder(it)
                    val metaBuilder = modifiedClaim.metadataBuilder
                    if (it.oid in ClaimUtils.protectedClaims) {
                        metaBuilder.setReauth(true)
                    }
                    modifiedClaim.metadata = metaBuilder.build()
                    builder.addClaims(modifiedClaim.build())
                }
                // Order matters: images, issued claims and initialized claims must all be in the
                // builder before grouping, because grouping only sees what is there.
                addInitializedClaims(builder)
                val groupedClaims = groupClaimsByCategory(builder)
                
                Log.d("IssuanceHelper", "Completing update")
                PostRegRealmManager.updateClaims(groupedClaims.build()) {
                    AppSettings.registered = true
                    AppSettings.setHasBeenRegistered(true)
                    
                    Log.d("IPRTesting", "Done updating $errors")
                    // Posting to the main looper means the caller gets completion on the main
                    // thread, whatever thread updateClaims calls back on.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        completion(true)
                    }
                    
                }
            }
        }
    }
}

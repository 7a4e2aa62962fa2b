/*
 * Receives transferred identity data from a polling service, decrypts it, and writes its document
 * fields and evidence images into the local PII store. `requestDocuments` resets `hasCollected`
 * and starts polling. The listener's `onDataStored` Base64-decodes and decrypts the payload twice,
 * parses the JSON, and either shows a failure dialog when `data` is empty or passes it to
 * `handleReceivedData`. That method applies field values through `handleDataJson`, saves them, and
 * then runs the evidence lambda built by `handleEvidenceJson`. After the last document's evidence
 * is saved, the lambda calls `waitingForData`. A caller sets that up through `waitForData`, which
 * gets `true` on completion or `false` after a ten-minute timeout.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.IdentityTransferService
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.IdentityTransferServiceListener
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.IdentityTransferService as PostRegIdentityTransferService
import ca.sollanor.eidmemobilesdk.fragments.preReg.IdentityTransferFailFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.IdentityTransferFailureScenario
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import java.nio.charset.Charset
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONArray
import org.json.JSONObject

object IdentityTransferHelper {
    /**
     * Makes `onDataStored` process only the first payload after each `requestDocuments`; later
     * deliveries return at once until `requestDocuments` clears the flag again.
     */
    private var hasCollected = false
    /**
     * Of the listener callbacks, only `onDataStored` does any work. HTTP errors are logged, and
     * auth and RPC errors are ignored.
     */
    private val transferService = IdentityTransferService(object : IdentityTransferServiceListener {
        override fun onAuthRequired(rollback: (Runnable) -> Unit) {
        }

        override fun onRpcError(service: EidAPI, error: JSONRPCException) {
        }

        override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
            Log.d("TransferProgress", "HTTP Error ${error.statusCode} 10")
        }
        // The flag is set before decryption starts, so a payload that fails to decrypt or parse
        // still blocks later deliveries until the next `requestDocuments`.
        override fun onDataStored(data: JSONObject, context: Context) {
            Log.d("IdentityTransferHelper", "TransferProgress: OnDataRetrieved")
            if (hasCollected) {
                return
            }
            hasCollected = true
            Log.d("IdentityTransferHelper", "TransferProgress: has collected = true")
            // The `data` string is Base64 of an encrypted blob. Its decrypted form is itself
            // Base64 text, which is decoded and decrypted a second time below.
            val dataStr = Base64.decode(data.getString("data"), Base64.NO_WRAP)
            val decrypt = NativeCrypto.decrypt(
                AppSettings.commKeyAlias,
                1,
                dataStr
            )
            // A null result from either decrypt becomes an empty byte array rather than null.
            val firstDecrypted = Base64.decode(
                decrypt ?: ByteArray(0),
                Base64.NO_WRAP
            )
            val rawJson = (NativeCrypto.decrypt(AppSettings.commKeyAlias, 1, firstDecrypted) ?: ByteArray(0)).toString(Charset.defaultCharset())
            val json = JSONObject(rawJson)
            Log.d("IdentityTransferHelper", "TransferProgress: DecryptedData received with ${json.length()} sections")

            // `getJSONObject` throws if `data` is absent. Only a present but empty object takes
            // the failure branch.
            val dataObj = json.getJSONObject("data")
            // The failure dialog is shown only when `context` is an `AppCompatActivity`; otherwise
            // nothing is shown. Either way, no data is stored.
            if (dataObj.length() == 0) {
                val activity = context as? AppCompatActivity
                val fragmentManager = activity?.supportFragmentManager
                fragmentManager?.let {
                    IdentityTransferFailFragment()
                        .setFailureScenario(IdentityTransferFailureScenario.GENERAL)
                        .show(it, "ITF")
                }
                return
            }
            handleReceivedData(json, context)
        }
    })

    private var waitingForData: () -> Unit = {}
    private var timeoutExecutor: ScheduledExecutorService? = null

    /**
     * Expects `data` laid out as document → jurisdiction → PII identifier → object with
     * `evidence_source`, `input_method`, `information_type` and `value`. Only the first
     * jurisdiction key under each document is read. Matched PIIs are appended to `updatedPiis`,
     * which the caller saves.
     */
    private fun handleDataJson(dataJson: JSONObject, unfilteredDocs: MutableList<String>, updatedPiis: ArrayList<PIIObject>) {
        val enteredCards = JSONArray()
        val newList = arrayListOf<String>()
        val jurisdictions = arrayListOf<String>()
        val documents = dataJson.keys()
        Log.d("IdentityTransferHelper", "Handling ${dataJson.length()} documents")
        while (documents.hasNext()) {
            var docName = documents.next()
            Log.d("IdentityTransferHelper", "TransferProgress: Handling document $docName")
            // Selfie entries carry no PII fields here and are not recorded as entered cards.
            if (docName == "selfie") {
                continue
            }
            val jurisdiction = dataJson.getJSONObject(docName).keys().next()
            val piisJson = dataJson.getJSONObject(docName).getJSONObject(jurisdiction)

            val newId = "${jurisdiction}_${docName}"
            // A known identifier equal to `jurisdiction_docName`, or else one containing it,
            // supplies the local document name. For example, jurisdiction `X` and document `card`
            // give `X_card`. A stored identifier `X_card_b`, with no `X_card` stored, then renames
            // the document to `card_b`.
            val matchingIdentifier = unfilteredDocs.find { it == newId } ?: unfilteredDocs.find {
                it.contains(newId)
            }

            // With no matching identifier, the document keeps its transferred name.
            if (!matchingIdentifier.isNullOrEmpty()) {
                if (matchingIdentifier != newId) {
                    // Strips everything up to and including the first `jurisdiction_` in the
                    // identifier.
                    val newName = matchingIdentifier.substringAfter("$jurisdiction" + "_")
                    Log.d(
                        "IdentityTransferHelper",
                        "matchingIdentifier is $matchingIdentifier \ndoc name changed from $newId to $newName ${""}"
                    )
                    docName = newName
                }
            }

            // The same `jurisdiction;docName` string goes into both collections, once as a JSON
            // array entry and once as a list entry. For example, `X` and `card` give `X;card`.
            enteredCards.put("$jurisdiction;$docName")
            newList.add("${jurisdiction};$docName")
            jurisdictions.add(jurisdiction)

            // A group with no stored PIIs is skipped, so its transferred values are dropped.
            RealmManager.getPIIsForGroup(docName, jurisdiction) { groupPii ->
                Log.d("IdentityTransferHelper", "TransferProgress: 2 doc=$docName, jur=$jurisdiction, GroupPii count=${groupPii.size}")
                if (groupPii.isEmpty()) {
                    return@getPIIsForGroup
                }

                for (piiIdentifier in piisJson.keys()) {
                    val piiObj = piisJson.getJSONObject(piiIdentifier)
                    val evidenceSource = piiObj.getString("evidence_source")
                    val inputMethod = piiObj.getString("input_method")
                    val informationType = piiObj.getString("information_type")
                    val value = piiObj.getString("value")

                    // `first` throws `NoSuchElementException` when a transferred identifier has no
                    // stored PII in the group.
                    val groupIndex = groupPii.first { it.identifier == piiIdentifier }
                    groupIndex.value = value
                    groupIndex.identifier = piiIdentifier
                    groupIndex.document = docName
                    groupIndex.evidenceSource = evidenceSource
                    groupIndex.informationType = informationType
                    groupIndex.inputMethod = inputMethod
                    Log.d("IdentityTransferHelper", "TransferProgress: Added ${groupIndex.identifier} to db")
                    // The PII is only modified in memory here. It is persisted when the caller
                    // passes `updatedPiis` to `RealmManager.updatePIIs`.
                    updatedPiis.add(groupIndex)
                }
            }

            // Update the group to indicate that it has been expanded
            RealmManager.getPIIGroup(docName, jurisdiction) { group ->
                group?.apply {
                    expanded = true
                }
                Log.d("IdentityTransferHelper", "TransferProgress: Updating group ${group?.document} to db")
                // The group is saved only if it exists; a null group is just logged.
                if (group != null) {
                    RealmManager.updatePIIGroup(group)
                }
            }
        }
        // These settings are replaced, not merged, so they describe only the documents in this
        // transfer, in the JSON key order.
        AppSettings.selectedJurisdictions = jurisdictions
        AppSettings.enteredCards = enteredCards.toString()
        AppSettings.submittedGroupIds = newList
        Log.d(
            "IdentityTransferHelper",
            "TransferProgress: AppSettings selectedJurisdictions: ${AppSettings.selectedJurisdictions}"
        )
        Log.d("IdentityTransferHelper", "TransferProgress: AppSettings enteredCards: ${AppSettings.enteredCards}")
        Log.d(
            "IdentityTransferHelper",
            "TransferProgress: AppSettings submittedGroupIds: ${AppSettings.submittedGroupIds}"
        )
    }

    /**
     * Returns a lambda, so no evidence is read or saved until the caller invokes it. Evidence is
     * laid out as document → jurisdiction → side → `camera.image`. For passports, it is laid out
     * as `chip.nfc` plus `front.camera.image`.
     */
    private fun handleEvidenceJson(evidenceJson: JSONObject, cardIdentifiers: MutableList<String>, context: Context): () -> Unit {
        return {
            val updatedPiis = arrayListOf<PIIObject>()
            // Counts documents, including selfies, so that every document's save completion
            // decrements it once. An empty `evidence` object starts no saves, so `waitingForData`
            // is never called from here.
            val remaining = AtomicInteger(evidenceJson.length())

            for (document in evidenceJson.keys()) {
                var docName = document
                val jurisdiction = evidenceJson.getJSONObject(document).keys().next()
                val docEvidenceJson = evidenceJson.getJSONObject(docName).getJSONObject(jurisdiction)

                val newId = "${jurisdiction}_${docName}"
                // Uses the same identifier matching and renaming as `handleDataJson`, so evidence
                // lands in the same renamed group.
                val matchingIdentifier = cardIdentifiers.find { it == newId } ?: cardIdentifiers.find {
                    it.contains(newId)
                }
                if (!matchingIdentifier.isNullOrEmpty()) {
                    if (matchingIdentifier != newId) {
                        docName = matchingIdentifier.substringAfter("$jurisdiction" + "_")
                    }
                }

                // Each document saves the shared `updatedPiis` list. `waitingForData` runs once,
                // after the last document's save completes.
                RealmManager.getPIIsForGroup(docName, jurisdiction) { groupPii ->
                    Log.d("IdentityTransferHelper", "TransferProgress: doc=$docName, jur=$jurisdiction, GroupPii count=${groupPii.size}")

                    // handle the passport scenario
                    if (docName == "passport") {
                        // Records the passport's jurisdiction as its issuing country whenever
                        // passport evidence arrives, even if the group has no PIIs.
                        AppSettings.passportIssuingCountry = jurisdiction
                        AppSettings.hasPromptedPassport = true
                        val chip = docEvidenceJson.optJSONObject("chip")
                        val nfc = chip?.optJSONObject("nfc")

                        // handle the passive_with_integrity case by setting the Passport Data
                        val passiveWithIntegrity = nfc?.optJSONObject("passive_with_integrity")
                        // The whole `passive_with_integrity` object is stored as a JSON string. If
                        // it is absent, `passport_data` is left unchanged.
                        val passportData = passiveWithIntegrity?.toString()

                        // `optString` yields an empty string when `digest` is missing, and the
                        // value is null when `nfc` itself is missing. Either one is still written
                        // below.
                        val passNumber = nfc?.optString("digest")
                        var groupIndex = groupPii.firstOrNull { it.identifier == "passport_data"}
                        if (groupIndex != null && passportData != null) {
                            groupIndex.evidenceData = passportData
                            groupIndex.evidenceSource = ClaimUtils.EvidenceSource.CHIP.name.lowercase()
                            groupIndex.inputMethod = ClaimUtils.InputMethods.NFC.name.lowercase()
                            groupIndex.informationType = ClaimUtils.InformationType.PASSIVE_WITH_INTEGRITY.name.lowercase()
                            updatedPiis.add(groupIndex)
                        }

                        // handle the digest case by updating the passport number PII
                        groupIndex = groupPii.firstOrNull { it.getType() == Eidme.Claim.Type.PASSPORT_NUMBER}
                        if (groupIndex != null) {
                            groupIndex.evidenceData = passNumber
                            groupIndex.evidenceSource = ClaimUtils.EvidenceSource.CHIP.name.lowercase()
                            groupIndex.inputMethod = ClaimUtils.InputMethods.NFC.name.lowercase()
                            groupIndex.informationType = ClaimUtils.InformationType.DIGEST.name.lowercase()
                            updatedPiis.add(groupIndex)
                        }

                        // get the passport portrait

                        val front = docEvidenceJson.optJSONObject("front")
                        val camera = front?.optJSONObject("camera")
                        // An empty image string is treated the same as a missing one.
                        val portrait = camera?.optString("image")?.takeIf { it.isNotEmpty() }
                        Log.d("IdentityTransferHelper", "passport image count: ${portrait?.length}")
                        groupIndex = groupPii.firstOrNull { it.identifier == "portrait"}
                        // The portrait PII is always added when it exists. A missing image clears
                        // its `evidenceData` instead of leaving the old value.
                        if (groupIndex != null) {
                            groupIndex.evidenceData = portrait
                            if (portrait != null) {
                                // Save the passport portrait as the front upload
                                saveImage(docName, true, context, portrait)
                            }
                            updatedPiis.add(groupIndex)
                        }

                    } else if (docName != "selfie") {
                        // Any side other than `front` is treated as the back.
                        for (evidenceSide in docEvidenceJson.keys()) {
                            try {
                                val camera = docEvidenceJson.getJSONObject(evidenceSide).optJSONObject("camera")
                                // A side without `camera.image` throws here. The catch logs it and
                                // moves on to the next side.
                                val imageData = docEvidenceJson.getJSONObject(evidenceSide).getJSONObject("camera").getString("image")
                                if (evidenceSide == "front") {
                                    // The front image goes to the first PII with a non-null
                                    // identifier other than `portrait`, and the back goes to the
                                    // last. If only one such PII exists, both sides write to it.
                                    val groupIndex = groupPii.firstOrNull { it.identifier != "portrait" && it.identifier != null }
                                    groupIndex?.evidenceData = imageData
                                    saveImage(docName, true, context, imageData)
                                    // When no such PII exists, the image file is already saved
                                    // before `!!` throws. The catch then logs the failure.
                                    updatedPiis.add(groupIndex!!)
                                    Log.d("IdentityTransferHelper", "front updatedPII: ${groupIndex.identifier}")
                                } else {
                                    val groupIndex = groupPii.lastOrNull { it.identifier != "portrait" && it.identifier != null }
                                    groupIndex?.evidenceData = imageData
                                    saveImage(docName, false, context, imageData)
                                    updatedPiis.add(groupIndex!!)
                                    Log.d("IdentityTransferHelper", "back updatedPII: ${groupIndex.identifier}")
                                }
                            } catch (e: Exception) {
                                Log.e(
                                    "IdentityTransferHelper",
                                    "TransferProgress: Failed getting imageData for $docName side $evidenceSide\n${e.javaClass.simpleName}"
                                )
                            }

                        }
                    }
                    Log.d("IdentityTransferHelper", "TransferProgress: Completing waiting for data")
                    Log.d("IdentityTransferHelper", "TransferProgress: updatedPIIS count: ${updatedPiis.size}")
                    // Each save writes the whole shared list accumulated so far. `decrementAndGet`
                    // makes only the completion that reaches zero call `waitingForData`.
                    RealmManager.updatePIIs(updatedPiis) {
                        if (remaining.decrementAndGet() == 0) {
                            waitingForData()
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds `unfilteredDocs` from `document` → card → type → `identifier`, skipping blank
     * identifiers. A missing `document` object leaves the list empty, so no documents are renamed.
     */
    private fun handleReceivedData(json: JSONObject, context: Context) {
        Log.d("IdentityTransferHelper", "TransferProgress: Handling received data")
        val docInfo: JSONObject? = json.optJSONObject("document")
        val unfilteredDocs: MutableList<String> = mutableListOf()
        val docKeys: Iterator<String>? = docInfo?.keys()
        if (docInfo != null && docKeys != null) {
            while (docKeys.hasNext()) {
                val key = docKeys.next()
                val cardJson = docInfo.getJSONObject(key)
                for (docType in cardJson.keys()) {
                    val identifier = cardJson.getJSONObject(docType).optString("identifier")
                    if (identifier.isNotEmpty()) {
                        unfilteredDocs.add(identifier)
                    }
                }
            }
        }
        // Unlike `document`, the `evidence` object is required, and `getJSONObject` throws if it
        // is absent.
        val evidenceJson = json.getJSONObject("evidence")
        // handle evidence
        val updateEvidence = handleEvidenceJson(evidenceJson, unfilteredDocs, context)
        val updatedPIIs = arrayListOf<PIIObject>()
        // handle data
        val dataJson = json.getJSONObject("data")
        handleDataJson(dataJson, unfilteredDocs, updatedPIIs)
        // update the PIIs, then the evidence
        RealmManager.updatePIIs(updatedPIIs) {
            Log.d("IdentityTransferHelper", "TransferProgress: Updating evidence")
            updateEvidence()
        }
    }

    /**
     * Picks the first side file for `docName` whose name contains `front` (or `back` when `first`
     * is false). It writes the Base64-decoded image encrypted to `<fileName>_raw`.
     */
    private fun saveImage(docName: String, first: Boolean, context: Context, imageStr: String) {
        for (fileName in Utils.getDocumentSideFiles(docName)) {
            val mustContain = if (first) "front" else "back"
            if (fileName.contains(mustContain)) {
                Log.d("IdentityTransferHelper", "Saving image - file $fileName")
                val rawData = Base64.decode(imageStr, Base64.NO_WRAP)
                val key = Utils.writeEncryptedFile(
                    context.applicationContext,
                    "${fileName}_raw",
                    rawData,
                    AppSettings.documentImageEncryptionKey
                )
                // The key returned by `writeEncryptedFile` replaces the stored key, so the next
                // image is written with it. A null key throws.
                AppSettings.documentImageEncryptionKey = key!!
                return
            }
        }
        // Reached only when no side file contains the requested side. In the non-passport branch,
        // the surrounding catch logs it.
        throw NoSuchElementException("Collection contains no element matching the predicate.")
    }

    /**
     * Delivers `false` to the caller on the main thread. It is used when the wait times out.
     */
    private fun notifyAutoLock(callback: (Boolean) -> Unit) {
        Log.d("EIDMeMainFragment", "autolock true")
        Handler(Looper.getMainLooper()).post { invokeCallbackFalse(callback) }
    }

    private fun invokeCallbackFalse(callback: (Boolean) -> Unit) {
        callback(false)
    }

    /**
     * Does nothing unless one of the two pre-registration flags is set. Clearing `hasCollected`
     * first lets the next delivered payload be processed.
     */
    fun requestDocuments(context: Context) {
        if (AppSettings.preRegistered || AppSettings.preRegisteredIdentityTransfer) {
            Log.d("EIDMeMainFragment", "TransferProgress: Attempting to retrieve docs")
            hasCollected = false
            transferService.pollDocuments(context)
        }
    }

    /**
     * Only HTTP errors from completing the transfer are logged; auth and RPC errors are ignored.
     */
    fun onTransferComplete() {
        PostRegIdentityTransferService(object : PostRegIdentityTransferService.Listener {
            override fun onAuthRequired(rollback: (Runnable) -> Unit) {
            }

            override fun onRpcError(service: EidAPI, error: JSONRPCException) {
            }

            override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
                Log.d("TransferProgress", "HTTP Error ${error.statusCode} 11")
            }
        }).completeTransfer()
    }

    fun waitForData(callback: (Boolean) -> Unit) {
        // Cancels any earlier timeout. The earlier callback is also replaced below, so it receives
        // neither `true` nor `false`.
        timeoutExecutor?.shutdownNow()
        val executor = Executors.newSingleThreadScheduledExecutor()
        timeoutExecutor = executor

        // Runs on whichever thread delivers the final evidence save completion. `shutdownNow`
        // cancels the pending timeout before `callback(true)`.
        waitingForData = {
            executor.shutdownNow()
            callback(true)
        }

        try {
            // If no data completes within ten minutes, the timer shuts its own executor down and
            // reports `false` through `notifyAutoLock`.
            executor.schedule(
                {
                    executor.shutdown()
                    notifyAutoLock(callback)
                },
                10L,
                TimeUnit.MINUTES
            )
        } catch (exception: Exception) {
            // A failure to schedule is only logged, so no timeout will fire for this wait.
            Log.d("IdentityTransferHelper", "Executor failed $exception")
        }
    }
}

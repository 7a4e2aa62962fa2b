/*
 * Builds an identity-proofing submission from a list of PIIObject records, encrypts it and sends
 * it as a "proofing.submit" JSON-RPC request. submit calls buildPayload, which calls
 * buildSubmissionJson to assemble three nested maps named data, evidence and document. Each map is
 * keyed first by normalized document type and then by jurisdiction. The JSON text is
 * hybrid-encrypted with the server key alias and encrypted server key from AppSettings, then
 * Base64-wrapped under "payload". submit adds the state counter outside that payload, enqueues the
 * request, and routes the result list through logAndDeliver to the listener.
 */
package ca.sollanor.eidmemobilesdk.eidapis.proofingServices

import android.content.Context
import android.util.Base64
import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import org.json.JSONException
import org.json.JSONObject

class ProofingService(private val listener: ProofingServiceListener) :
    ProofingAPIv2(listener) {

    /**
     * Logs every result entry in chunks before handing the unchanged list to the listener;
     * withIndex makes each logged line carry its index as well as its value.
     */
    private fun logAndDeliver(rawData:ArrayList<Any>) {
        for(data in rawData.withIndex()) {
            logLong(data.toString())
        }
        listener.onProofingResults(rawData)
    }

    /**
     * Receives the raw result list of a proofing submission, after it has been logged.
     */
    interface ProofingServiceListener : EidAPI.EidAPIListener {
        fun onProofingResults(rawData:ArrayList<Any>)

    }

    /**
     * Splits long text into 4000-character pieces by recursion, so a 9000-character string logs as
     * 4000, 4000 and 1000 characters.
     */
    private fun logLong(s:String) {
        if(s.length > 4000) {
            Log.d("", s.substring(0,4000))
            logLong(s.substring(4000))
        } else {
            Log.d("",s)
        }
    }

    /**
     * The state counter is added after encryption, so it travels in clear next to the encrypted
     * "payload"; if adding it throws, nothing is enqueued or sent.
     */
    fun submit(piis: List<PIIObject>, context: Context?) {
        val client = JSONRPCClient()

        Log.d(TAG, "Submitting -- NATIVE test")

        val params = buildPayload(piis, context)

        try {
            params.put(
                "stateCounter",
                AppSettings.getStateCounter()
            )
        } catch (e: JSONException) {
            e.printStackTrace()
            return
        }
        client.enqueueRequest(
            0,
            "proofing.submit",
            params
        )


        // call comes from the parent class; the lambda receives the result list and forwards it
        // through logAndDeliver.
        call(client) { logAndDeliver(it) }

    }

    companion object {
        private val TAG: String = "PRSUBAPI"
        /**
         * Produces data[lowercased docType][lowercased jurisdiction][lowercased identifier] = one
         * object describing a claim, where a missing field falls back to the lowercased NA name
         * and a missing jurisdiction falls back to c0_r0.
         */
        private fun buildDataObject(piis : List<PIIObject>) :JSONObject {
            //iterate over all
            val dataDottedObj = JSONObject()
            Log.d(TAG, "Adding doc to data ${piis.firstOrNull()?.getDocument()} ${piis.firstOrNull()?.getJurisdiction()}")
            for (pii in piis) {
                val dataObj = JSONObject()
                val doc: String = pii.getDocument()
                    ?: ClaimUtils.DocumentType.NA.name.lowercase()
                val docType = normalizeDocumentType(doc)
                if (docType.contains("current_address")) {
                    Log.d(
                        TAG, "CURR_ADDR: (${
                            pii.getJurisdiction()
                        }_${pii.getDocument()}) ${pii.getValue()}"
                    )
                }
                dataObj.put(
                    "document",
                    docType)
                dataObj.put(
                    "jurisdiction",
                    pii.getJurisdiction()?.lowercase()
                        ?: ClaimUtils.Jurisdiction.C0_R0.name.lowercase()

                )
                dataObj.put(
                    "evidence_source",
                    pii.getEvidenceSource()?.lowercase()
                        ?: ClaimUtils.EvidenceSource.NA.name.lowercase()
                )
                dataObj.put(
                    "input_method",
                    pii.getInputMethod()?.lowercase()
                        ?: ClaimUtils.InputMethods.NA.name.lowercase()
                )
                // Only an information type equal to lowercase "digest" is remapped: it becomes
                // passive_with_integrity for a passport and text for any other document. Every
                // other value is lowercased and passed through.
                dataObj.put(
                    "information_type",
                    if (pii.getInformationType() == null)
                        ClaimUtils.InformationType.NA.name.lowercase()
                    else {
                        if (pii.getInformationType() == ClaimUtils.InformationType.DIGEST.name.lowercase()) {
                            if (docType == ClaimUtils.DocumentType.PASSPORT.name.lowercase()) {
                                ClaimUtils.InformationType.PASSIVE_WITH_INTEGRITY.name.lowercase()
                            } else {
                                ClaimUtils.InformationType.TEXT.name.lowercase()
                            }
                        } else {
                            pii.getInformationType()?.lowercase()
                        }
                    }
                )
                dataObj.put(
                    "identifier",
                    pii.getIdentifier()
                )

                // Third-party consent claims get fixed metadata and the value "yes", overriding
                // the fields set above. The value is still replaced further down if the record
                // carries a non-empty value of its own.
                if(pii.getIdentifier() == ClaimUtils.getIdentifier(Eidme.Claim.Type.THIRD_PARTY_CONSENT)) {
                    dataObj.put("value", "yes")
                    dataObj.put("input_method", "api")
                    dataObj.put("information_type", "passive")
                    dataObj.put("evidence_source", "phone")
                }

                var value = pii.getValue()
                // Records with a null or blank value are left out of the data map, except for
                // third-party consent. Their document and jurisdiction levels are never created
                // either.
                if(value.isNullOrBlank() && pii.getIdentifier() != ClaimUtils.getIdentifier(Eidme.Claim.Type.THIRD_PARTY_CONSENT)) {
                    continue
                }

                // Only this map lowercases the document key. The evidence and document maps use
                // docType as returned by normalizeDocumentType.
                val k = docType.lowercase()
                if (dataDottedObj.opt(k) == null) {
                    dataDottedObj.put(
                        k,
                        JSONObject()
                    )

                }

                val j = pii.getJurisdiction()?.lowercase()
                    ?: ClaimUtils.Jurisdiction.C0_R0.name.lowercase()
                if (j != null) {
                    if ((dataDottedObj.opt(k) as JSONObject).opt(j) == null) {
                        (dataDottedObj.opt(k) as JSONObject).put(
                            j,
                            JSONObject()
                        )
                    }
                }
                val m = pii.getValue()

                if(!m.isNullOrEmpty()) {
                    dataObj.put(
                        "value",
                        pii.getValue()
                    )
                }

                    (
                            j?.let { (dataDottedObj.get(k) as
                                    JSONObject).get(it) } as
                                    JSONObject).put(
                        pii.getIdentifier().lowercase(),
                        dataObj)
            }

            return dataDottedObj
        }
        private fun buildDocumentObject(
            piis: List<PIIObject>)
                    : JSONObject {
            val documentDottedObj : JSONObject = JSONObject()
            for (pii in piis) {
                if(pii.getEvidenceData().isNullOrBlank()
                    || (pii.getIdentifier().lowercase() == "selfie")
                ) continue;
                val doc: String = pii.getDocument()
                    ?: ClaimUtils.DocumentType.NA.name.lowercase()
                val docType = normalizeDocumentType(doc)
                val docId = pii.getJurisdiction() + "_" + pii.getDocument()
                val docObj = JSONObject()
                docObj.put("identifier", docId)
                val previousDoc = documentDottedObj.optJSONObject(docType) ?: JSONObject()
                // With a null jurisdiction no entry is added, but the docType key is still stored
                // by the next line.
                previousDoc.also { pii.getJurisdiction()?.lowercase()?.let { it1 -> it.put(it1, docObj) } }
                documentDottedObj.put(docType, previousDoc)
            }
            return documentDottedObj
        }
        /**
         * Produces evidence[docType][jurisdiction][evidenceSource][inputMethod][infoType] = the
         * evidence payload. Records are sorted by document so that all records of one document
         * arrive together. Any exception while handling a record is logged, and only that record
         * is skipped.
         */
        private fun buildEvidenceObject(
            evidence : List<PIIObject>)
            : JSONObject {
            var evidenceDottedObj = JSONObject()
            var currentDoc: String = ""
            // Counts how many records in a row have had the same document. It is 0 for the first
            // one, which is treated as the front side. A "portrait" identifier resets it to 0.
            var backFoundForCurrentDoc = 0;
            for (pii in evidence.sortedBy { it.getDocument()}) {

                try {
                    if (pii.getEvidenceData().isNullOrBlank()) continue
                    Log.d(TAG, "Adding data for ${pii.getDocument()}")
                    // Example: two records of one document followed by a portrait give counts 0, 1
                    // and 0. The first and the portrait become "front", and the second takes its
                    // own evidence source or defaults to "back".
                    backFoundForCurrentDoc =
                        if (currentDoc == pii.getDocument() && pii.getIdentifier() != "portrait") {
                            backFoundForCurrentDoc + 1
                        } else {
                            0
                        }
                    currentDoc = pii.getDocument() ?: ""

                    val doc: String = pii.getDocument()
                        ?: ClaimUtils.DocumentType.NA.name.lowercase()
                    val docType = normalizeDocumentType(doc)
                    // Unlike the data map, a missing jurisdiction here does not fall back to
                    // c0_r0.
                    val juris = pii.getJurisdiction()?.lowercase()
                        ?: ""
                    // A selfie document, or the passport_data identifier, never defaults to front
                    // even when it is first: it uses its own source, or back.
                    val evSource = if (backFoundForCurrentDoc == 0) {
                        if (pii.getDocument() == "selfie" || (pii.getIdentifier() == "passport_data")) {
                            pii.getEvidenceSource()?.lowercase()
                                ?: ClaimUtils.EvidenceSource.BACK.name.lowercase()
                        } else {
                            ClaimUtils.EvidenceSource.FRONT.name.lowercase()
                        }
                    } else {
                        (pii.getEvidenceSource()?.lowercase()
                            ?: ClaimUtils.EvidenceSource.BACK.name.lowercase()
                                )
                    }
                    val passport = pii.getDocument() == "passport"
                    // Passports use the record's input method only for passport_data and camera
                    // otherwise. Other documents use the record's method only for a first record
                    // whose source is not front. A null method makes the later put throw, which
                    // the outer catch logs, skipping the record.
                    val inputMethod = if (passport) {
                        if (pii.getIdentifier() == "passport_data") pii.getInputMethod()
                        else ClaimUtils.InputMethods.CAMERA.name.lowercase()
                    } else {
                        if (backFoundForCurrentDoc == 0 && !(evSource == ClaimUtils.EvidenceSource.FRONT.name.lowercase()))
                            pii.getInputMethod()
                        else ClaimUtils.InputMethods.CAMERA.name.lowercase()
                    }
                    // Each level is looked up or created here and attached back up the chain at
                    // the end, so earlier entries for the same path are kept.
                    val evObj = if (evidenceDottedObj.opt(docType) != null) {
                        evidenceDottedObj.getJSONObject(docType)
                    } else JSONObject()
                    val juriesObj =
                        if (evObj.opt(juris) != null) evObj.getJSONObject(juris)
                        else JSONObject()
                    val evSrcObj =
                        if (juriesObj.opt(evSource) != null) juriesObj.getJSONObject(evSource)
                        else JSONObject()
                    val inputM =
                        if (evSrcObj.opt(inputMethod) != null) evSrcObj.getJSONObject(inputMethod)
                        else  JSONObject()
                    // Only passport_data, or a passport side other than the front, keeps the
                    // record's own information type; everything else is stored as image. A null
                    // type stores nothing.
                    val infoType: String? = if (
                            (pii.getIdentifier() == "passport_data")
                            || ((docType == ClaimUtils.DocumentType.PASSPORT.name.lowercase())
                                    && (evSource != ClaimUtils.EvidenceSource.FRONT.name.lowercase()))
                        ) {
                        pii.getInformationType()?.lowercase()
                    } else {
                        ClaimUtils.InformationType.IMAGE.name.lowercase()
                    }
                    try {
                        // Evidence text that parses as a JSON object is nested as an object.
                        // Otherwise the catch below stores it as a plain string under the same
                        // key.
                        val dat: JSONObject? = if(pii.getEvidenceData() != null
                        ) JSONObject(pii.getEvidenceData())
                        else null
                        if (infoType != null) {
                            inputM.put(infoType, dat)
                        }

                    } catch (e: JSONException) {
                        if (infoType != null) {
                            inputM.put(infoType, pii.getEvidenceData())
                        }
                    }
                    evSrcObj.put(inputMethod, inputM)
                    juriesObj.put(evSource, evSrcObj)
                    evObj.put(juris, juriesObj)
                    evidenceDottedObj.put(docType, evObj)
                } catch (ex: Exception) {
                    Log.e("Evidence", "failed to add evidence for ${pii.getDocument()} because of $ex")
                }
            }
            return evidenceDottedObj
        }
        // Drops one "_" segment when the last segment ends in an optional pre/post prefix and four digits
        private fun normalizeDocumentType(doctype:String):String {
            val splits = doctype.split("_")
            val endsWith4DigitYear = "(|pre|post)\\d{4}$".toRegex()
            // Example: "abc_post2019" and "abc_2020" both become "abc". A last segment that merely
            // ends in four digits, such as "x1234", is also dropped, because the search is not
            // anchored at the segment start.
            return if(endsWith4DigitYear.containsMatchIn(splits.last())) {
                splits.dropLast(1) .joinToString("_")
            }  else {
                doctype
            }

        }
        /**
         * Same result as buildPayload; the context is used only to write the plaintext submission
         * to a file.
         */
        fun buildSubmission(pii: List<PIIObject>, contextForDebugging: Context?) = buildPayload(pii, contextForDebugging)

        fun buildPayload(pii: List<PIIObject>,
                         contextForDebugging: Context?):JSONObject {
            val submissionJson = buildSubmissionJson(pii, contextForDebugging)

            // Logs only whether the encrypted server key is present, never its content.
            Log.d(TAG, "serverKeyAlias: ${AppSettings.getServerKeyAlias()}")
            Log.d(TAG, "encryptedServerKey set: ${AppSettings.getEncryptedServerKey() != null}")

            // The whole submission is encrypted as UTF-8 bytes; NO_WRAP keeps the Base64 output on
            // a single line without line breaks.
            val payload = NativeCrypto.encryptHybrid(
                AppSettings.getServerKeyAlias(),
                submissionJson.toString().toByteArray(Charsets.UTF_8),
                AppSettings.getEncryptedServerKey()

                )
            val out = JSONObject()
            out.put(
                "payload",
                Base64.encodeToString(payload, Base64.NO_WRAP)
            )
            return out
        }

        fun buildSubmissionJson(piis: List<PIIObject>,
                        context: Context?): JSONObject {
            // Each section is built in its own try, so a JSONException in one leaves that key out
            // while the other two are still included.
            val submissionObj = JSONObject()
            try {
                submissionObj.put("data", buildDataObject(piis))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                submissionObj.put(
                    "evidence", buildEvidenceObject(
                        piis
                    )
                )
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            try {
                submissionObj.put("document", buildDocumentObject(piis))
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            // Persist data if a context is provided
            context?.let {
                // The file holds the unencrypted submission, indented by four spaces, written
                // before buildPayload encrypts it.
                val resultData = submissionObj.toString(4)
                Utils.writeFile(
                    it,
                    "submission.json",
                    resultData
                )
            }
            return submissionObj
        }

    }
}

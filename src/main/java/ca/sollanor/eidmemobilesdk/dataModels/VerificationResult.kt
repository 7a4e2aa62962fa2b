package ca.sollanor.eidmemobilesdk.dataModels

import org.json.JSONArray
import org.json.JSONObject
import java.io.Serializable

/**
 * The outcome of a proofing submission: the server's score (overall and the measures) and, once
 * requested, the claims verified from it. Serializable so a failed result can be kept and shown
 * again.
 */
class VerificationResult(private val score: String, val pass: Boolean) : Serializable {

    class VerifiableClaim(val type: String, val value: ByteArray, val salted: Boolean) : Serializable

    var claims: List<VerifiableClaim> = listOf()

    /**
     * The measures, each {measure_id, name, result, threshold, outcome}.
     */
    fun toJsonArray(): JSONArray = JSONObject(score).optJSONArray("measures") ?: JSONArray()

    companion object {
        /**
         * Reads the proofing results, whose first entry holds the score. Only an overall score of
         * "PASS" passes.
         */
        fun fromJson(results: JSONArray): VerificationResult {
            val score = results.optJSONObject(0)?.optJSONObject("score") ?: JSONObject()
            return VerificationResult(score.toString(), score.optString("overall") == "PASS")
        }
    }
}

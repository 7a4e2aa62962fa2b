/*
 * Wraps one transaction as a JSON-backed request and builds signed protobuf claim responses. The
 * request holds the uuid, the claims keyed by identifier, optional extra data and a decision
 * string. The companion builds a ClaimsResponse in a fixed order: claims first, then the
 * transaction's decision, details and time, then the certificate. The signature is made last, over
 * a built snapshot of the response. fromTransaction converts a Transaction into a Request via
 * toClaimsJson.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.toHexString
import ca.sollanor.eidmemobilesdk.extensions.toUtf8String
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import com.google.protobuf.ByteString
import org.json.JSONObject

class Request(public val uuid: String, private val claims: JSONObject) {
    private var extraData: JSONObject? = null
    /**
     * Stays empty until setDecision is called; fromTransaction always sets it to "approved" or
     * "denied".
     */
    private var decision: String = ""

    fun setExtraData(json: JSONObject?) {
        extraData = json
    }

    fun setDecision(decision: String) {
        this.decision = decision
    }

    companion object {
        fun buildClaimsResponse(
            claims: Eidme.Claims,
            certificate: ByteArray? = null,
            transaction: Transaction? = null,
            challenge: ByteArray? = null,
        ): EidmeRequest.ClaimsResponse {

            val resp = EidmeRequest.ClaimsResponse.newBuilder()

            resp.claims = claims
            if (transaction != null) {
                // approved is nullable, and only an explicit true counts as approved, so null
                // gives "denied".
                resp.decision = if (transaction.approved == true) "approved" else "denied"
                resp.details = transaction.sessionId ?: ""
                // Whole seconds from milliseconds by integer division, so 12,999 ms becomes 12.
                resp.time = System.currentTimeMillis() / 1000
            }
            if (certificate != null) {
                resp.certificate = ByteString.copyFrom(certificate)
            }
            if (challenge != null) {
                // Runs after claims are set so that the snapshot passed in carries them. The
                // signature covers only the challenge and claim values, not the decision, details,
                // time or certificate.
                resp.signature = buildSignature(challenge, resp.build())
            }
            return resp.build()
        }

        // Signs the SHA-256 of the challenge followed by the claim values ordered by OID.
        private fun buildSignature(
            challenge: ByteArray,
            resp: EidmeRequest.ClaimsResponse,
        ): ByteString {
            // Bytes are appended per claim, so a 16-byte challenge plus values of 3 and 5 bytes
            // gives 24 bytes to hash. sortedBy is stable, so claims sharing an oid keep their list
            // order.
            var data = challenge
            resp.claims.claimsList.sortedBy { it.oid }.forEach {
                data = data + it.value.toByteArray()
            }
            val digest = NativeCrypto.sha256(data)
            Log.d("TestSignature", digest?.toHexString().toString())
            return ByteString.copyFrom(
                NativeCrypto.sign(
                    AppSettings.instance.identityKeyHandle,
                    2,
                    digest
                )
            )
        }

        /**
         * Returns an empty object for null claims and skips empty values. Keys come from
         * ClaimUtils.getIdentifier, so a later claim with the same identifier overwrites an
         * earlier one through JSONObject.put.
         */
        private fun toClaimsJson(claims: Eidme.Claims?): JSONObject {
            val req = JSONObject()

            if (claims == null) {
                return req
            }
            claims.claimsList.forEach {
                val value = it.value.toByteArray().toUtf8String()
                if (it.value != null && !it.value.isEmpty()) {
                    req.put(ClaimUtils.getIdentifier(it.type), value);
                }
            }
            return req
        }

        public fun fromTransaction(transaction: Transaction): Request {
            // The claims come from resolvedClaims, and the transaction's json becomes extraData as
            // is.
            val request = Request(transaction.uuid, toClaimsJson(transaction.resolvedClaims))
            request.setExtraData(transaction.json)
            request.setDecision(if (transaction.approved == true) "approved" else "denied")
            return request
        }
    }
}

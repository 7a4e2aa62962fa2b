/*
 * Models one incoming claims request and the device-side work it triggers. A Transaction is built
 * in one of two ways: from a list of claim type codes (CBOR type), or from a protobuf
 * ClaimsRequest, where a supplied uuid marks it online and a missing one marks it face-to-face.
 * When the request carries a key-request extra, construction parses it into keyRequestJson and at
 * once runs the key operation. That operation writes a public key or a decrypted payload into
 * matching claims and mirrors them into resolvedClaims. After the user answers,
 * performSpecialOperations fetches a location or stores, retrieves or deletes protected claims,
 * and reports the resulting claims through the callback it is given.
 */
package ca.sollanor.eidmemobilesdk.dataModels

import android.content.Context
import android.util.Base64
import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.adapters.ApproveDenyItem
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.extensions.toUtf8String
import ca.sollanor.eidmemobilesdk.helpers.LocationHelper
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import com.google.protobuf.ByteString
import org.json.JSONObject
import java.nio.charset.Charset
import java.util.UUID

/**
 * The meaning of created and timeout depends on the factory: fromRequestedItems passes a
 * millisecond string and an absolute deadline, while fromClaimsRequest passes the request's own
 * created and timeout values.
 */
class Transaction(val created : String,
                  val requestor : EidmeRequest.Requestor?,
                  val uuid : String,
                  val type : Type,
                  var requestedClaims : EidmeRequest.ClaimsRequest?,
                  val confirmation : String,
                  val timeout : Long,
                  val challenge: ByteString?) {
    enum class Type {
        ONLINE_PROTOBUF,
        F2F_PROTOBUF,
        CBOR
    }

    // The name the request screen reads for the type
    val online : Type get() = type
    var isConfirmed : Boolean = false
    var resolvedClaims: Eidme.Claims? = null
    var approved: Boolean? = null
    var json : JSONObject? = null
    var rawBytes: ByteArray? = null
    var dataString:String? = null
    var ticket: String? = null
    var sessionId: String? = null
    var keyRequestJson: JSONObject? = null
    var timestamp:Long = 0
    /**
     * Holds the IAL level read from the request extras; it stays 1 when the extras carry no
     * readable level.
     */
    var state: Int = 1

    companion object {
        private val TAG = "TRANS"

        /**
         * Builds a CBOR transaction with an empty requestor, a random UUID, no confirmation text,
         * an empty challenge and a deadline 30000 ms after now.
         */
        fun fromRequestedItems(requestedItem : List<Int>) : Transaction {
            val requestor = EidmeRequest.Requestor.newBuilder()
            val claimsRequest = EidmeRequest.ClaimsRequest.newBuilder()
            try {
                // Every code is mapped before any is added, so if ClaimUtils.fromInt throws for
                // one code, none are added and the request is built with no claims.
                claimsRequest.claimsBuilder.addAllClaims(requestedItem.map { input -> Eidme.Claim.newBuilder().apply { type = ClaimUtils.fromInt(input) }.build() })
            }
            catch (e:Exception) {
                Log.d(TAG, e.message.toString())
            }

            return Transaction(System.currentTimeMillis().toString(),
                requestor.build(),
                UUID.randomUUID().toString(),
                Type.CBOR,
                claimsRequest.build(),
                "",
                System.currentTimeMillis() + 30000,
                ByteString.EMPTY)
        }

        fun fromClaimsRequest(requests: EidmeRequest.ClaimsRequest, uuid:String?) : Transaction {
            // Seconds since the epoch, used only in the offline UUID: a value of 1000 gives
            // "OFFLINE:1000".
            val now = (System.currentTimeMillis() / 1000).toString()
            val counter = requests.created.toString()
            val requestor = requests.requestor
            val transactionUUID = uuid ?: "OFFLINE:$now"
            val type = if(uuid != null) Type.ONLINE_PROTOBUF else Type.F2F_PROTOBUF
            val confirmation = requests.confirmation
            val timeout = requests.timeout
            val challenge = requests.challenge
            val transaction = Transaction(counter, requestor, transactionUUID, type, requests, confirmation, timeout, challenge)
            // The session id is the Base64 form, without line breaks, of NativeCrypto.sha256 over
            // the whole serialized request, so identical requests get the same session id.
            transaction.sessionId = Base64.encodeToString(NativeCrypto.sha256(requests.toByteArray()), Base64.NO_WRAP)

            val extras = requests.extras.toStringUtf8()
            // Extras of {"IAL":"2"} set state to 2, and extras without an IAL key fall back to
            // "1". Non-JSON extras or a non-numeric level throw, are logged here and leave state
            // at 1.
            try {
                val extrasJSON = JSONObject(extras)
                val jsonIal =extrasJSON.optString("IAL", "1")
                transaction.state = jsonIal.toInt()
            }
            catch (e:Exception) {
                Log.d(TAG, "Couldn't read required IAL level")
            }

            // Key requests are handled during construction, so requestedClaims and resolvedClaims
            // may already be rewritten when the caller receives the transaction.
            if(requests.extraType == EidmeRequest.ExtraType.KEY_REQ) {
                transaction.keyRequestJson = transaction.buildKeyRequestJson(requests.extras.toByteArray())
                transaction.performKeyOperation()
            }

            return transaction
        }
    }

    /**
     * Translates the serialized KeyRequest into the JSON keys read by buildKeyAlias and
     * performKeyOperation; an EXPORT op becomes "export_public_key" and any other op becomes
     * "unwrap".
     */
    private fun buildKeyRequestJson(serializedReq: ByteArray?) : JSONObject {
        val keyReq = JSONObject()
        if(serializedReq == null) {
            return keyReq
        }

        // Malformed bytes make parseFrom throw, and the exception is not caught here or in
        // fromClaimsRequest.
        val req = EidmeRequest.KeyRequest.parseFrom(serializedReq) ?: return keyReq

        if(req.domain != null) {
            keyReq.put("domain", req.domain)
        }
        if(req.keyId != null) {
            keyReq.put("key_id", req.keyId)
        }

        if(req.op != null) {
            if(req.op == EidmeRequest.KeyRequest.OpType.EXPORT) {
                keyReq.put("op", "export_public_key")
            }
            else {
                keyReq.put("op", "unwrap")
            }
        }

        if(req.payload != null) {
            // The payload is kept as Base64 without line breaks and is decoded again just before
            // decryption.
            keyReq.put("payload", Base64.encodeToString(req.payload.toByteArray(), Base64.NO_WRAP))
        }

        return keyReq
    }

    /**
     * With domain "bank" and key_id "k1" the alias is "RPKEY.bank.k1". Because optString yields ""
     * for a missing key, the result is null only when keyRequestJson itself is null.
     */
    private fun buildKeyAlias() : String? {
        val domain = keyRequestJson?.optString("domain") ?: return null
        val keyId = keyRequestJson?.optString("key_id") ?:return null
        return "RPKEY.$domain.$keyId"
    }

    /**
     * Runs the key operation named by the op in keyRequestJson and writes its output into claims
     * of the matching type at the same list positions. It then replaces requestedClaims with the
     * rebuilt request and copies its claims into resolvedClaims.
     */
    private fun performKeyOperation() {
        val alias = buildKeyAlias()
        if(keyRequestJson?.optString("op") == "create" || keyRequestJson?.optString("op") == "export_public_key") {
            val size = IntArray(1)
            // Replace any key already stored under this alias
            val exists = NativeCrypto.exportKey(alias, 1, 1, size) != null
            if(exists) {
                NativeCrypto.removeKeyEntry(alias)
            }

            Log.d(TAG, "Generating key for $alias")
            // Only a zero result from generateKeyPair leads to the export; any other result leaves
            // the claims unchanged.
            if(NativeCrypto.generateKeyPair(alias,
                    1,
                    2048) == 0) {
                var serializedPublicKey = NativeCrypto.exportKey(alias,
                    1,
                    1,
                    size)
                if(serializedPublicKey != null) {
                    // The Base64 text bytes, not the raw exported bytes, become the claim value.
                    serializedPublicKey = Base64.encode(serializedPublicKey, Base64.NO_WRAP)
                    val claimsBuilder = Eidme.Claims.newBuilder(requestedClaims?.claims)
                    val claims =
                        requestedClaims?.claims?.claimsList ?: return
                    // Claims are replaced by index, so their order in the request is kept, and
                    // every ASYMMETRIC_PUBLIC_KEY claim receives the same key.
                    for(i in 0 until claims.count()) {
                        if(claims[i].type == Eidme.Claim.Type.ASYMMETRIC_PUBLIC_KEY) {
                            val newC = Eidme.Claim.newBuilder(claims[i]).apply {
                                value = ByteString.copyFrom(serializedPublicKey)
                            }.build()
                            claimsBuilder.setClaims(i, newC)
                        }
                    }

                    requestedClaims = EidmeRequest.ClaimsRequest.newBuilder(requestedClaims).setClaims(claimsBuilder.build()).build()
                    resolvedClaims = requestedClaims!!.claims
                }
            }
        }

        if(keyRequestJson?.optString("op") == "decrypt" || keyRequestJson?.optString("op") == "unwrap") {
            val payloadStr = keyRequestJson?.optString("payload") ?: return
            val payload = Base64.decode(payloadStr, Base64.NO_WRAP)
            val raw = NativeCrypto.decrypt(alias, 3,payload)
            // When decryption returns null, encoded stays empty and each ASYMMETRIC_PRIVATE_KEY
            // claim gets an empty value rather than keeping its old one.
            if(raw == null) {
                Log.d("TESTDECRYPT", "Failed to decrypt")
            }
            var encoded = ByteArray(0)
            if(raw != null) {
                encoded = Base64.encode(raw, Base64.NO_WRAP)
            }

            val claimsBuilder = Eidme.Claims.newBuilder(requestedClaims?.claims ?: null)
            val claims = requestedClaims?.claims?.claimsList ?: return
            for(i in 0 until claims.count()) {
                if(claims[i].type == Eidme.Claim.Type.ASYMMETRIC_PRIVATE_KEY) {
                    val newC = Eidme.Claim.newBuilder(claims[i]).apply {
                        value = ByteString.copyFrom(encoded)
                    }.build()
                    claimsBuilder.setClaims(i, newC)
                }
            }

            requestedClaims = EidmeRequest.ClaimsRequest.newBuilder(requestedClaims).setClaims(claimsBuilder.build()).build()
            resolvedClaims = requestedClaims!!.claims
        }
    }

    // A protected claim that can't be retrieved is left out of the claims passed to the callback
    fun performSpecialOperations(context:Context, items:List<ApproveDenyItem>, callback: (List<Eidme.Claim>) -> Unit) {
        // Shared by the asynchronous completions below and handed to the callback when they
        // finish.
        val returnedClaims = mutableListOf<Eidme.Claim>()

        // Location is returned only when an item with the CURRENT_LOCATION OID is approved; a
        // missing item counts as denied.
        val isApproved = items.find { it.initialOid == ClaimUtils.getOid(Eidme.Claim.Type.CURRENT_LOCATION) }?.isApproved ?: false
        if(isApproved) {
            val locationClaim = Eidme.Claim.newBuilder().apply {
                type = Eidme.Claim.Type.CURRENT_LOCATION
                oid = ClaimUtils.getOid(Eidme.Claim.Type.CURRENT_LOCATION)
            }
            LocationHelper.requestLocation(context) { location ->
                val json = JSONObject()
                json.accumulate("longitude", location?.longitude)
                json.accumulate("latitude", location?.latitude)
                // The coordinates are serialized as JSON indented by four spaces and encoded with
                // the platform default charset.
                locationClaim.value = ByteString.copyFrom(json.toString(4), Charset.defaultCharset())
                returnedClaims.add(locationClaim.build())
                callback(returnedClaims)
            }
            // Returning here means protected-claim operations are not run when location is
            // approved; the callback comes later, from the LocationHelper completion.
            return
        }

        // Protected claims are those whose last OID component is "6"
        if(this.requestedClaims?.extraType != EidmeRequest.ExtraType.PROTECTED_CLAIM_REQ) {
            callback(emptyList())
            return
        }

        // The extras are parsed as a ProtectedClaimRequest, and the run block reports no claims if
        // the extras chain is null.
        val shortRequest = EidmeRequest.ProtectedClaimRequest.parseFrom(this.requestedClaims?.extras?.toByteArray() ?: run {
            callback(emptyList())
            return
        })
        val protectedClaimRequest = shortRequest.domain
        val id = shortRequest.id
        // For oid "1.2.6" the parts after the first are ["2","6"], so the claim is kept; an oid of
        // just "6" leaves nothing after drop(1) and is excluded.
        val claims = shortRequest.claims?.claimsList?.filter { claim -> claim.oid.split(".").drop(1).lastOrNull() == "6" } ?: run {
            callback(emptyList())
            return
        }
        val storageClaims = claims.map { c -> Eidme.Claim.newBuilder(c).apply {
            metadata = Eidme.Meta.newBuilder(metadata).apply {
                // With oid "1.2.6", id "7" and domain "bank" the storage key is "1.2.6.7.bank";
                // RETRIEVE, STORE and DELETE all address records by this key.
                claimUid = c.oid + "." + id + "." + protectedClaimRequest
            }.build()
        }.build()}

        when(shortRequest.op) {
            EidmeRequest.ProtectedClaimOpType.RETRIEVE -> {
                if(storageClaims.isEmpty()) {
                    callback(returnedClaims)
                }
                // Counts outstanding lookups so the callback fires when the last one completes,
                // with returnedClaims holding every claim found. An empty list skips the loop
                // after the direct callback above.
                var pending = storageClaims.size
                storageClaims.forEachIndexed { index, claim ->
                    PostRegRealmManager.getClaim(claim.metadata.claimUid) { claimToStore ->
                        claimToStore.takeIf { it.metadata.claimUid.isNotEmpty() }?.let { returnedClaims.add(it) }
                        pending--
                        if(pending == 0) {
                            callback(returnedClaims)
                        }
                    }
                }
            }

            EidmeRequest.ProtectedClaimOpType.STORE -> {
                if(storageClaims.isEmpty()) {
                    callback(returnedClaims)
                }
                // STORE and DELETE report an empty list; they only wait for every write or removal
                // to complete before calling back.
                var pending = storageClaims.size
                storageClaims.forEach { claimToStore ->
                    PostRegRealmManager.updateClaim(claimToStore) {
                        pending--
                        if(pending == 0) {
                            callback(returnedClaims)
                        }
                    }
                }
            }

            EidmeRequest.ProtectedClaimOpType.DELETE ->{
                if(storageClaims.isEmpty()) {
                    callback(returnedClaims)
                }
                var pending = storageClaims.size
                storageClaims.forEach { claimToDel ->
                    PostRegRealmManager.removeClaim(claimToDel) {
                        pending--
                        if(pending == 0) {
                            callback(returnedClaims)
                        }
                    }
                }
            }

            EidmeRequest.ProtectedClaimOpType.UNRECOGNIZED -> {
                Log.d(TAG, "Unrecognized protected claim found")
                callback(returnedClaims)
            }
            else -> callback(returnedClaims)
        }
    }
}

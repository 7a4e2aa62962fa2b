/*
 * Runs the holder side of an mDL exchange: it reads a reader's request, keeps the session state a
 * reply needs, and builds the signed reply. A JSON request goes through parseClaimsRequest, which
 * derives the session transcript from the transaction id and verifies the reader. A CBOR session
 * establishment goes through handleCBORRequest, which derives session keys by ECDH, decrypts the
 * request and hands a Transaction to the activity's view model. createMDLResponse then signs the
 * chosen claims over whatever transcript the most recent request stored in the shared fields.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.mdlRealm.MDLRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.CBOR.CBORCoding
import ca.sollanor.eidmemobilesdk.dataModels.CBOR.SessionDataSchema
import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.fragments.postReg.QRCodeFragment
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import java.nio.charset.Charset
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

object MDLRequestHelper {
    /**
     * Set only by parseClaimsRequest to the id of the request it is parsing; other code may read
     * it but not change it.
     */
    var transactionId: String? = null
        private set
    /**
     * Written by parseClaimsRequest and handleCBORRequest, read by createMDLResponse; while null,
     * an empty array of length 0 is used instead.
     */
    private var sessionTranscript: ByteArray? = null
    /**
     * The SKDevice key from handleCBORRequest, read only by the offline branch of
     * createMDLResponse; reading this lateinit field before handleCBORRequest has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceKey: ByteArray

    /**
     * Posting to the main looper means the dialog is built on the main thread whichever thread
     * calls this; the lock covers only the posting.
     */
    @Synchronized
    private fun postDialogAsync(context: Context, title: String, message: String) {
        Handler(Looper.getMainLooper()).post {
            showDialog(context, title, message)
        }
    }

    private fun showDialog(context: Context, title: String, message: String) {
        EidMeDialogBuilder(context)
            .setTitle(title)
            .setMessage(message)
            .show()
    }

    /**
     * Puts the transaction in the ActiveRequestViewModel scoped to the activity, so screens
     * sharing that activity see it; a context that is not an AppCompatActivity throws
     * ClassCastException.
     */
    private fun openTransaction(context: Context, transaction: Transaction) {
        val vm = ViewModelProvider(context as AppCompatActivity).get(ActiveRequestViewModel::class.java).apply {
            setTransaction(transaction)
        }
    }

    /**
     * Builds the reply from the stored issuer-signed data and delivers it only through callback.
     * An approval is device-signed over the stored session transcript, assembled and, if
     * isOffline, wrapped as session data; if assembly fails an error dialog is posted and callback
     * is never called.
     */
    fun createMDLResponse(
        context: Context,
        key: ByteArray,
        claims: Eidme.Claims,
        approved: Boolean,
        callback: (ByteArray) -> Unit,
        isOffline: Boolean = false,

    ) {
        // An approval with no claims gets no response at all; a denial, which carries no claims,
        // is still answered.
        if (approved && claims.claimsList.isEmpty()) {
            Log.d("MDLRequestHelper", "Claims list is empty, returning.")
            return
        }
        MDLRealmManager.getMDLObject { issuerSignedData ->
            // Get the certificate key file data as a string
            var certificateKey = PostRegSettings.getDecryptedCertificateKey(key)?.toString(Charset.defaultCharset())
            // The certificate, decrypted with key and decoded from PEM, feeds both the unsigned
            // response and the COSE protected header below.
            var pemBytes = Utils.decodePem(certificateKey)

            val claimTypes = JSONArray()
            val claimObjects = JSONArray()
            for (item in claims.claimsList) {
                claimTypes.put(item.typeValue)
                val obj = JSONObject()
                obj.put("media_type", ClaimUtils.getMediaType(item.type))

                obj.put("enum", item.typeValue)
                obj.put("identifier", ClaimUtils.getIdentifier(item.type))
                // Image claims are raw bytes, so they are Base64-encoded without line breaks to
                // fit in a JSON string; every other value is read as text in the default charset.
                val claimValue = if (item.type == Eidme.Claim.Type.PORTRAIT || item.type == Eidme.Claim.Type.THUMBNAIL_PORTRAIT || item.type == Eidme.Claim.Type.SELFIE) {

                    Base64.encodeToString(
                        item.value.toByteArray(),
                        Base64.NO_WRAP
                    )

                } else {
                    String(item.value.toByteArray(), Charset.defaultCharset())
                }
                obj.put("value", claimValue)
                obj.put("issuerSigned", (!item.salt.value.isEmpty()))
                Log.d("MDLRequestHelper", "Added value for ${item.type.toString()} ${!item.value.isEmpty()}")
                claimObjects.put(obj)
            }
            val claimTypesJsonString = claimTypes.toString()
            // Every backslash is stripped from the serialized objects, so an escaped slash such as
            // \/ inside a Base64 value reaches native code as /.
            val claimObjectsJsonString = claimObjects.toString().replace("\\", "")

            // Native function to create response from claims
            val unsignedResponse : ByteArray = sollanorImageProcessing.createUnsignedResponseFromJson(
                claimTypesJsonString,
                claimObjectsJsonString,
                pemBytes!!,
                pemBytes.size.toLong(),
                issuerSignedData.data,
                issuerSignedData.data.size.toLong(),
                if (approved) 1 else 0
            )
            Log.d("MDLRequestHelper", "unsignedResponse: " + unsignedResponse.size)
            // A denial goes back unsigned and is never wrapped as session data, even when
            // isOffline is set.
            if(!approved) {
                return@getMDLObject callback(unsignedResponse)
            }
            // These bytes tie the unsigned response to the session transcript; a null result from
            // native code becomes an empty array.
            val deviceAuthBytes = sollanorImageProcessing.createDeviceAuthenticationBytes(sessionTranscript ?: ByteArray(0) , sessionTranscript?.size?.toLong() ?: 0L, unsignedResponse, unsignedResponse.size.toLong()) ?: ByteArray(0)

            val protectedHeader = sollanorImageProcessing.coseSign1Create(pemBytes, pemBytes.size.toLong(), null, 0)

            val toBeSigned = sollanorImageProcessing.coseCreateSigStruct(protectedHeader, protectedHeader.size.toLong(), deviceAuthBytes, deviceAuthBytes.size.toLong())
            Log.d("MDLRequestHelper", "identityKeyHandle: " + AppSettings.identityKeyHandle)
            // Sign the toBeSigned bytes
            val signedBytes = NativeCrypto.sign(AppSettings.identityKeyHandle, 2, toBeSigned)!!
            Log.d("MDLRequestHelper", "signedBytes: " + signedBytes.size)

            // Assemble the response
            val resp = sollanorImageProcessing.assembleResponse(unsignedResponse, unsignedResponse.size.toLong(), signedBytes, signedBytes.size.toLong())
            if (resp == null) {
                postDialogAsync(context,"Error: Failed to assemble MDL response", "")
                return@getMDLObject
            }
            Log.d("MDLRequestHelper", "assembleResponse resp: " + resp.size)

            // Online replies go out as assembled; offline replies are packed into session data
            // with the SKDevice key from handleCBORRequest.
            if(!isOffline) {
                callback(resp)
            } else {
                val sessionData = sollanorImageProcessing.createSessionData(deviceKey, deviceKey.size.toLong(), resp, resp.size.toLong(), 1)
                callback(sessionData)
            }
        }
    }



    /**
     * Handles a reader's CBOR session establishment, with the listener supplying the device
     * engagement and the device's ephemeral key. Each missing input or unparseable part calls
     * showSpinner, posts an error dialog and returns without throwing. On success it stores the
     * new transcript and deviceKey, decrypts the request and posts a Transaction to the main
     * thread.
     */
    fun handleCBORRequest(context: Context, sessionEstablishment: ByteArray, listener: QRCodeFragment.Listener) {
        Log.d("MDLRequestHelper", "sessionEstablishment size: ${sessionEstablishment.size}")
        val eReaderKey = listener.getEncryptionKey()
        val deviceEphemeralECKey = listener.getDeviceEphemeralKey()
        val deviceEngagement = listener.getDeviceEngagement()
        val sessionEstablishmentObject = CBORCoding.decode(sessionEstablishment, SessionDataSchema::class.java)

        if (sessionEstablishmentObject != null) {
            Log.d("MDLRequestHelper", "Session data size: " + sessionEstablishmentObject.data?.size)
        }

        val semanticTaggedPubKey  = sollanorImageProcessing.semanticTaggedPubKeyFromSessionEstablishment(sessionEstablishment, sessionEstablishment.size.toLong())
        if(sessionEstablishmentObject?.data == null) {
            showSpinner(context as AppCompatActivity)
            postDialogAsync(context, "Error: Failed to parse CBOR request", "")
            return
        }
        if(listener.getEncryptionKey() == null) {
            showSpinner(context as AppCompatActivity)
            postDialogAsync(context, "Error: encrption key is null", "")
            return
        }
        if(listener.getDeviceEngagement() == null) {
            showSpinner(context as AppCompatActivity)
            postDialogAsync(context, "Error: device engagement is null", "")
            return
        }
        if(listener.getDeviceEphemeralKey() == null) {
            showSpinner(context as AppCompatActivity)
            postDialogAsync(context, "Error: deviceEphemeral ECKey is null", "")
            return
        }
        val eReaderPublicKey = sollanorImageProcessing.pubKeyFromSessionEstablishment(sessionEstablishment, sessionEstablishment.size.toLong()) ?: run {
            showSpinner(context as AppCompatActivity)
            postDialogAsync(context, "Error: eReaderPublicKey is null", "")
            return
        }
        if(sessionEstablishmentObject.readerKey == null) {
            showSpinner(context as AppCompatActivity)
            postDialogAsync(context, "Error: sessionData.eReaderKey is null", "")
            return
        }
        // The transcript, built from the device engagement and the tagged reader key, is stored so
        // a later createMDLResponse signs over this same session.
        val handOver = sollanorImageProcessing.createSessionTranscript(deviceEngagement!!, deviceEngagement.size.toLong(), semanticTaggedPubKey!!, semanticTaggedPubKey.size.toLong(), null, 0)
        sessionTranscript = sollanorImageProcessing.createSessionTranscriptBytes(handOver, handOver.size.toLong())
        // Derive the reader and device session keys from the ECDH shared secret and the session transcript
        val derivedKey = sollanorImageProcessing.sharedSecret(deviceEphemeralECKey!!, deviceEphemeralECKey.size.toLong(), "SECP256R1", eReaderPublicKey, eReaderPublicKey.size.toLong(), "SECP256R1")
        // Both keys come from the same secret and transcript and differ only by label; SKReader
        // decrypts the incoming request, and SKDevice is kept for the reply.
        val sKReader = sollanorImageProcessing.deriveKey(derivedKey, derivedKey.size.toLong(), sessionTranscript!!, sessionTranscript!!.size.toLong(), "SKReader")
        val sKDevice = sollanorImageProcessing.deriveKey(derivedKey, derivedKey.size.toLong(), sessionTranscript!!, sessionTranscript!!.size.toLong(), "SKDevice")
        deviceKey = sKDevice
        val mdocRequest = sollanorImageProcessing.decryptSessionData(sKReader, sKReader.size.toLong(), sessionEstablishment, sessionEstablishment.size.toLong(), 0)
        Log.d("MDLRequestHelper", "mdocRequest size: ${mdocRequest.size}")
        // Native code returns the requested claim types as a JSON array of integers, which Jackson
        // reads into the list Transaction.fromRequestedItems takes.
        val itemData = sollanorImageProcessing.getClaimsForVerifiedRequest(mdocRequest, mdocRequest.size.toLong())
        Log.v("CBORRequest", "item data: $itemData")
        val mapper = jacksonObjectMapper()
        val listOfDicts: List<Int> = mapper.readValue(itemData, object : TypeReference<List<Int>>() {})
        val transaction = Transaction.fromRequestedItems(listOfDicts)
        Log.d("MDLRequestHelper", "transaction: " + transaction.requestedClaims)
        // The view model is updated on the main thread, and context must be an AppCompatActivity
        // for the cast in openTransaction.
        Handler(Looper.getMainLooper()).post { openTransaction(context, transaction) }
    }

    /**
     * Turns a decrypted JSON request into a ClaimsRequest whose claims are all mandatory.
     * decryptedBytes must hold transactionData (Base64 CBOR), confirmation_code, creation_time,
     * timeout and the three relying_party fields; a missing one throws JSONException.
     * transactionId and sessionTranscript are replaced before the reader is checked, so they
     * change even when verification fails and null is returned.
     */
    @Throws(JSONException::class)
    fun parseClaimsRequest(id: String, decryptedBytes: ByteArray): EidmeRequest.ClaimsRequest? {
        Log.d("MDLRequestHelper", "MDL transaction received")
        val builder = EidmeRequest.ClaimsRequest.newBuilder()
        val json = JSONObject(decryptedBytes.toString(Charset.defaultCharset()))
        this.transactionId = id
        val transactionIdBytes: ByteArray = id.toByteArray(Charset.forName("utf-8"))
        // The transcript comes from the UTF-8 bytes of the transaction id, which ties the later
        // signed reply to this transaction.
        sessionTranscript = sollanorImageProcessing.createSessionTranscriptBytes(transactionIdBytes, transactionIdBytes.size.toLong())
        val currentSessionTranscriptBytes = sessionTranscript!!
        Log.d("MDLRequestHelper", "currentSessionTranscriptBytes: " + currentSessionTranscriptBytes.size)
        val cborBytes = Base64.decode(json.getString("transactionData"), Base64.NO_WRAP)

        Log.d("MDLRequestHelper", "transactionData: " + json.getString("transactionData"))
        Log.d("MDLRequestHelper", "cborBytes: " + cborBytes.size)
        val masterListPath = Utils.getAuthMasterListPath()

        Log.d("MDLRequestHelper", "masterListPath: $masterListPath")
        // Checks the request's reader authentication against this transcript and the master list
        // at masterListPath; any result other than 0 rejects the request.
        if (0 != sollanorImageProcessing.verifyReader(
                cborBytes,
                cborBytes.size.toLong(),
                currentSessionTranscriptBytes,
                currentSessionTranscriptBytes.size.toLong(),
                masterListPath
            )
        ) {
            Log.d("MDLRequestHelper", "couldn't verify reader")
            return null
        }
        val itemsRequestJson = sollanorImageProcessing.getClaimsForVerifiedRequest(cborBytes, cborBytes.size.toLong())
        val itemsRequestArray = JSONArray(itemsRequestJson)
        val claims = Eidme.Claims.newBuilder()
        for (i in 0 until itemsRequestArray.length()) {
            val type: Eidme.Claim.Type = ClaimUtils.fromInt(itemsRequestArray.getInt(i))
            Log.d("MDLRequestHelper", "Claim requested: $type")
            val claim: Eidme.Claim = Eidme.Claim.newBuilder().setType(type).setMandatory(true).build()
            claims.addClaims(claim)
        }
        builder.claims = claims.build()
        builder.confirmation = json.getString("confirmation_code")
        builder.created = json.getInt("creation_time")
        builder.timeout = json.getLong("timeout")

        val requestor: EidmeRequest.Requestor = EidmeRequest.Requestor.newBuilder().setRelyingPartyDesc(json.getString("relying_party_desc")).setRelyingPartyName(json.getString("relying_party_name")).setRelyingPartyId(json.getString("relying_party_id")).build()
        builder.setRequestor(requestor)

        return builder.build()
    }
}

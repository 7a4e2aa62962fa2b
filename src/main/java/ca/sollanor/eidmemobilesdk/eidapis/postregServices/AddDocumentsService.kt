/*
 * Sends identity claims to the server in one encrypted JSON-RPC request and passes the code the
 * server returns to the listener. The claims are wrapped in a ClaimsResponse, serialized,
 * hybrid-encrypted with the server key from AppSettings and Base64-encoded before being queued.
 * The reply arrives through PostRegAPI's call.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.util.Base64
import android.util.Log
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import ca.sollanor.eidmeprotobuf.Protobufs.EidMeRequest.EidmeRequest
import org.json.JSONObject

class AddDocumentsService(
    val listener: AddDocumentsServiceListener
) : PostRegAPI(listener) {
    /**
     * Sends the given claims, encrypted, to the server to add documents and passes the
     * returned code to the listener.
     * @param claims The claims to send
     */
    fun beginAddDocuments(claims: Eidme.Claims) {
        val client = JSONRPCClient()

        val requestParams = JSONObject()
        val claimsResponse = EidmeRequest.ClaimsResponse
            .newBuilder()
            .apply {
                setClaims(claims)
            }
            .build()
        // NO_WRAP keeps the Base64 output free of inserted line breaks, so the payload stays a
        // single JSON string value.
        requestParams.put("payload", Base64.encodeToString(NativeCrypto.encryptHybrid(
            AppSettings.serverKeyAlias, claimsResponse.toByteArray(), AppSettings.encryptedServerKey
        ), Base64.NO_WRAP))
        client.enqueueRequest(
            0,
            "phone.add_documents",
            requestParams
        )

        Log.d("AddDocsService", "Calling Add Docs 3")

        call(client) { transactionsJson ->
            val code = (transactionsJson[0] as JSONObject).optString("code")
            listener.onDocumentsAdded(code)
        }
    }
}

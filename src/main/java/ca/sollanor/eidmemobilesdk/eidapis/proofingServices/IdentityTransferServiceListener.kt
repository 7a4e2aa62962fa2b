/*
 * Receives the JSON object from a successful "transfer.data" poll, along with the Context given to
 * pollDocuments.
 */
package ca.sollanor.eidmemobilesdk.eidapis.proofingServices

import android.content.Context
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import org.json.JSONException
import org.json.JSONObject

interface IdentityTransferServiceListener : EidAPI.EidAPIListener {
    @Throws(JSONException::class)
    fun onDataStored(data: JSONObject, context: Context)
}

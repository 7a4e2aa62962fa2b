/*
 * Callbacks that deliver request data and transactions to a caller.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.dataModels.Transaction
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import org.json.JSONObject

interface PostregRequestServiceListener : EidAPI.EidAPIListener {
    fun onRequestData(data: JSONObject)
    fun onTransaction(t: Transaction)
    /**
     * Empty by default, so implementers may leave it out.
     */
    fun onRequestComplete() {}
}

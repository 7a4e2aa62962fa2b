/*
 * Callback that RequestorInfoService uses to deliver each details object together with the UUID it
 * requested.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import org.json.JSONObject

interface PostregRequestorServiceListener : EidAPI.EidAPIListener {
    fun onRequestorInfo(uuid :String, data: JSONObject)
}

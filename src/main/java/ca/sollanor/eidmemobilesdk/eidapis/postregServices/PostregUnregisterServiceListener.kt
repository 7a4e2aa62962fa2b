/*
 * Callbacks telling the caller whether the server confirmed an unregister request.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.EidAPI

interface PostregUnregisterServiceListener : EidAPI.EidAPIListener {
    fun onUnregistered()
    fun onUnregisterFailed()
}

/*
 * Callbacks reporting whether the server accepted an app info update.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.EidAPI

interface UpdateAppInfoServiceListener : EidAPI.EidAPIListener {
    fun onUpdated()
    fun onUpdateFailed()
}

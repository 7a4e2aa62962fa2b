/*
 * Callbacks reporting whether the server accepted a push token update.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.EidAPI

interface PostregUpdateTokenServiceListener : EidAPI.EidAPIListener {
    fun onTokenUpdated()
    fun onTokenUpdateFailed()
}

package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.EidAPI

interface AddDocumentsServiceListener: EidAPI.EidAPIListener {

    /**
     * Function that will be called when the server has answered a request to add identity documents.
     * @param code The code returned by the server.
     */
    fun onDocumentsAdded(code: String)
}

package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import ca.sollanor.eidmemobilesdk.eidapis.EidAPI

interface FetchImagesServiceListener: EidAPI.EidAPIListener {
    /**
     * Function that will be called when card images have been received from the server.
     * @param images The image names and the encoded data of the images
     */
    fun onImagesFetched(images: Map<String, String>)
}

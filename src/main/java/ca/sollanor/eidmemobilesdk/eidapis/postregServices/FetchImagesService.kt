/*
 * Sends the name and hash of each local card image to the server's card.compare_image method. It
 * forwards every returned entry whose success flag is not true. The reply is an array with one
 * object per image. Each forwarded entry refreshes the last-updated timestamp in PostRegSettings
 * and triggers its own onImagesFetched call with a one-entry map of image name to encoded image.
 */
package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCClient
import ca.sollanor.eidmemobilesdk.helpers.CardImage
import org.json.JSONArray
import org.json.JSONObject

class FetchImagesService(val listener: FetchImagesServiceListener): PostRegAPI(listener) {

    companion object {

    }

    fun compareCardImages(imageHashObject: List<CardImage>) {
        val client = JSONRPCClient()
        val params = JSONObject()
        val params2 = JSONArray()

        imageHashObject.forEach {
            val imageNameAndHash = JSONObject()
            imageNameAndHash.put("imageName", it.imageName)
            imageNameAndHash.put("imageHash", it.imageHash)

            params2.put(imageNameAndHash)
        }

        Log.d("FetchImagesService", "Compare pre call $imageHashObject")

        // The body is {names: [{imageName, imageHash}, ...]}, with one object per CardImage in
        // list order.
        params.put("names", params2)

        client.enqueueRequest(
            0,
            "card.compare_image",
            params
        )
        Log.d("FetchImagesService", "Compare pre call 2")

        call(client) { json ->
            Log.d("CardImages", "Received Json $json")
            val map = json[0] as JSONArray
            for (i in 0 until map.length()) {
                val jsonResults = map.getJSONObject(i)
                val success = jsonResults.optBoolean("success")

                // Entries whose success is true are skipped. If every entry succeeds, the listener
                // is never called.
                if (!success) {
                    PostRegSettings.cardImageLastUpdatedDate = System.currentTimeMillis()
                    listener.onImagesFetched(
                        hashMapOf(jsonResults.optString("imageName") to jsonResults.optString("encodedImage"))
                    )
                }
            }
        }
    }
}

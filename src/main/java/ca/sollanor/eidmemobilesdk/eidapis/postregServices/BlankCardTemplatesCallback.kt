package ca.sollanor.eidmemobilesdk.eidapis.postregServices

import android.util.Log
import org.json.JSONObject

/**
 * Handles the server's answer with blank card templates and passes every non-blank image
 * of the needed cards to the service's listener.
 */
private class BlankCardTemplatesCallback(
    private val cardsNeeded: List<String>,
    private val service: FetchImagesService
): (ArrayList<Any>) -> Unit {

    override fun invoke(transactionsJson: ArrayList<Any>) {
        val results = transactionsJson[0] as JSONObject
        Log.d("FetchCardBack", "Results = $results")

        val success = results.optBoolean("success")
        if (success) {
            val cardImages = hashMapOf<String, String>()
            cardsNeeded.forEach { card ->
                val imageData = results.optString(card, "")
                if (imageData == null || imageData.isBlank()) {
                } else {
                    cardImages[card] = imageData
                }
            }
            service.listener.onImagesFetched(cardImages)
        }
    }
}

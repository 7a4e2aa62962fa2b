/*
 * Builds a list of hashes for the card images already stored on the device and hands it to
 * FetchImagesService, whose listener writes each returned image to a file named by its key and
 * asks CardGenerator to refresh the cards. computeImageHashes picks storage keys from
 * ClaimUtils.claimCategories: submitted categories in an accepted jurisdiction, plus a fixed set
 * of certificate categories, minus address, phone and selfie categories. Each key with a stored
 * file becomes a CardImage that pairs the key with the SHA-256 hex of its decoded Base64 bytes.
 * Error callbacks only log, except HTTP 415, which unregisters the user.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.util.Log
import app.auth.AuthActivity
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.FetchImagesService
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.FetchImagesServiceListener
import okio.ByteString.Companion.decodeBase64

object ImageFetchingHelper {

    fun fetchCardImages(context: Context) {
        // Fetch and generate card images
        Log.d("NoImg", "Calling Fetch Image")

        // The listener is built first. The hashes are then read from the local files at call time,
        // so images written by an earlier onImagesFetched are included.
        val imageFetcher = getImageFetcher(context)
        val imageHashes = computeImageHashes(context)
        imageFetcher.compareCardImages(imageHashes)

    }

    fun getImageFetcher(context: Context): FetchImagesService{
        return FetchImagesService(object : FetchImagesServiceListener {

            override fun onImagesFetched(b64images: Map<String, String>) {
                for ((categoryId, imageB64) in b64images) {
                    // Write the card image to file
                    Log.d("ImageFetchingHelper", "Writing $categoryId to file")
                    // The map key becomes the file name, and the image is stored as standard
                    // Base64 after conversion from Base64url.
                    Utils.writeFile(context, categoryId, Utils.base64UrlToBase64(imageB64))
                    CardGenerator.updateCards()
                }
            }

            override fun onRpcError(service: EidAPI, error: JSONRPCException) {
                Log.e("ImageFetchingHelper", "Failed to get card images - RPC ${error.code} - ${error.message}")
            }

            override fun onAuthRequired(rollback: (Runnable) -> Unit) {
                Log.e("ImageFetchingHelper", "Failed to get card images - State counter unmatched")
            }

            override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
                Log.d(
                    "TransferProgress",
                    "HTTP Error ${error.statusCode} 12"
                )
                // Only status 415 unregisters the user, and the cast needs the context given to
                // getImageFetcher to be an AuthActivity. Other statuses are only logged.
                if(error.statusCode == 415){
                    UnregisterHelper.unregisterUser(context as AuthActivity)
                }else{
                    Log.e("ImageFetchingHelper", "Failed to get card images - HTTP ${error.statusCode} - ${error.message}")
                }
            }
        })
    }

    fun computeImageHashes(context: Context): List<CardImage> {
        Log.d("ImageFetchingHelper", "Checking Image Hashes")
        // The code here is responsible for collecting the imageHashes from data that exists on the local device.

        val cardJurisdictionGroups = arrayOf("", "na", "c0_r0", AppSettings.passportIssuingCountry)
        // Accepted jurisdictions are the fixed groups, the passport issuing country and every
        // jurisdiction the user selected. The first check in the loop below matches against this
        // list.
        val nonPassportJurisdictions = cardJurisdictionGroups.asList() + AppSettings.selectedJurisdictions
        val unplainFormattedIdentifiers = HashSet<String>()

        val submittedCategories = Utils.getSubmitterIdentifiers()
        Log.d("ImageFetchingHelper", "Submitted groups = $submittedCategories")
        val submittedCpcs = listOf("cpc_eid", "covid19_vaccine_certificate", "goc_security_screening_certificate")
        // These are matched as substrings, not exact identifiers: addCategoryKeys skips any
        // category whose identifier contains one of them, such as any identifier containing
        // "selfie".
        val eidCategories = listOf("current_address", "phone_information", "selfie")

        ClaimUtils.claimCategories.forEach { eachCategory ->
            // Submitted categories in a known jurisdiction get all their image keys
            if (submittedCategories.contains(eachCategory.identifier)
                && nonPassportJurisdictions.contains(eachCategory.jurisdiction))
            {
                addCategoryKeys(eachCategory, eidCategories, unplainFormattedIdentifiers)
            }
            // Listed certificates are added whatever their submission state or jurisdiction, with
            // the front key only. A certificate that also passed the first check keeps its back
            // key as well, because the set ignores the duplicate front key.
            if (submittedCpcs.contains(eachCategory.identifier)) {
                addCategoryKeys(eachCategory, eidCategories, unplainFormattedIdentifiers, true)
            }
        }


        val imageHashes = mutableListOf<CardImage>()
        try{
            val imageHashesb64 = unplainFormattedIdentifiers.map { identifier ->
                val image = Utils.readPlainFile(context, identifier)
                // A key with no stored file adds nothing, so the result can be shorter than the
                // key set. Text that fails to decode as Base64 still adds a CardImage, with a null
                // hash.
                image?.let{
                    val bytesDeserialized = image.decodeBase64()
                    val imageHash = bytesDeserialized?.sha256()?.hex()
                    imageHashes.add(CardImage(identifier, imageHash))
                }
            }
            Log.d("Image hashes", imageHashes.toString())
        }catch(e: Exception) {
            // The list is filled as it goes, so a read failure keeps the hashes gathered so far
            // and drops the remaining keys.
            Log.d("Error", "Read error")
        }
        return imageHashes

    }

    /**
     * Adds keys of the form jurisdiction_identifier_side. For example, jurisdiction "on" with
     * identifier "dl" gives "on_dl_front" and "on_dl_back". A category whose image value is null
     * or blank adds nothing.
     */
    private fun addCategoryKeys(
        eachCategory: ClaimUtils.ClaimCategory,
        categoryGroups: List<String>,
        unplainFormattedIdentifiers: HashSet<String>,
        isCpc: Boolean = false
    )
    {
        if (eachCategory.image == null || eachCategory.image!!.isBlank()) return
        // Skip categories whose identifier contains one of the given groups
        if (categoryGroups.map { eachCategory.identifier.contains(it) }.any { it }) {
            return
        }

        // Passports use their second page; CPCs only the front, other cards front and back
        if (eachCategory.identifier != "passport") {
            if (isCpc) {
                unplainFormattedIdentifiers.add(eachCategory.jurisdiction + "_" + eachCategory.identifier + "_front")
            } else {
                unplainFormattedIdentifiers.addAll(
                    listOf(
                        eachCategory.jurisdiction + "_" + eachCategory.identifier + "_front",
                        eachCategory.jurisdiction + "_" + eachCategory.identifier + "_back"
                    )
                )
            }
        } else {
            unplainFormattedIdentifiers.add(eachCategory.jurisdiction + "_" + eachCategory.identifier + "_page2")
        }
    }

}

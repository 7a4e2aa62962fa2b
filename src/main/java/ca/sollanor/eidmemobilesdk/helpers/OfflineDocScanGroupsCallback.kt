/*
 * Builds one ScannedDocument from the next unprocessed PII group and passes the longer list to
 * Utils.completeOfflineDocScan. The group at index accumulatedGroups.size has its PIIs loaded
 * through a RealmManager callback. Those PIIs become claims, passport data-group info, front and
 * back images, and optional decoded DGs. If no group is left, nothing happens.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.dataModels.ScannedDocumentsResult.ScannedDocument
import ca.sollanor.eidmemobilesdk.extensions.toMap
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import org.json.JSONObject

internal class OfflineDocScanGroupsCallback(
    private val accumulatedGroups: List<ScannedDocument>,
    private val mainFragment: EIDMeMainFragment
) :
    (List<PIIGroup?>) -> Unit {

    override fun invoke(scannedGroups: List<PIIGroup?>) {
        processScannedGroups(scannedGroups)
    }

    private fun processScannedGroups(scannedGroups: List<PIIGroup?>) {
        // For example, with 3 groups and 1 accumulated, index 1 is picked; a null entry there
        // stops processing.
        scannedGroups.drop(accumulatedGroups.size).firstOrNull()?.let { groupResult ->
            RealmManager.getPIIsForGroup(groupResult.document!!, groupResult.title!!) { results ->
                val claims = results.map { it.identifier to it.value }.toMap()
                // Only passports carry data-group info, parsed from the passport_data entry's
                // JSON; a missing entry or null evidence gives an empty map.
                val incomingDgInfo = if (groupResult.document == "passport") {
                    JSONObject(
                        results.find { it.identifier == "passport_data" }?.evidenceData ?: "{}"
                    ).toMap()
                } else {
                    mapOf()
                }

                val images: List<Bitmap?>
                var frontImage: Bitmap? = null
                var backImage: Bitmap? = null

                try {
                    // The first result is used as the front image; any failure, including an empty
                    // result list, leaves it null.
                    val b64 = Base64.decode(results.first().evidenceData, Base64.DEFAULT)
                    frontImage = BitmapFactory.decodeByteArray(b64, 0, b64.size)
                } catch (e: Exception) {
                    Log.d("EidUtils", "No front image found")
                }

                try {
                    // Passports get no back image; with a single result, the back image comes from
                    // the same entry as the front.
                    if(groupResult.document != "passport") {
                        val b64 = Base64.decode(results.last().evidenceData, Base64.DEFAULT)
                        backImage = BitmapFactory.decodeByteArray(b64, 0, b64.size)
                    }
                } catch (e: Exception) {
                    Log.d("EidUtils", "No back image found")
                }

                images = listOf(frontImage, backImage)

                val decodedDGs =
                    if (groupResult.document == "passport" && AppSettings.scanSpecificDoc != "") {
                        AppSettings.decodedDGs
                    } else {
                        null
                    }

                val scannedDocument =
                    ScannedDocument(
                        "${groupResult.title}_${groupResult.document}",
                        images,
                        incomingDgInfo,
                        claims,
                        decodedDGs,
                    )

                // Builds a new list with this document added; accumulatedGroups itself is left
                // unchanged.
                Utils.completeOfflineDocScan(
                    mainFragment,
                    scannedGroups.size,
                    accumulatedGroups + scannedDocument
                )
            }
        }
    }
}

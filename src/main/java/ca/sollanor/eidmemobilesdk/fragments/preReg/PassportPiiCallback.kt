/*
 * Runs after the passport chip read, receives the list of available passport PIIs and writes
 * values onto each one in place, choosing by identifier. Values come from three places: the chip
 * PassportData, the PassportInfo that the OCR step stored on the fragment (number, birthdate,
 * expiry), and AppSettings globals (jurisdiction, skipNFC, scanSpecificDoc). PassportInfo must
 * therefore be set before this runs, or the !! reads throw. After the loop, an asynchronous group
 * lookup marks the group expanded, records the document and hands the group together with the same
 * modified list to the activity-scoped SelectedDocumentViewModel. It then either completes an
 * offline scan or asks for manual entry.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.graphics.Bitmap
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.sollanor_image_understanding.Native.NativeCrypto
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.helpers.PassportDGParser
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim
import ca.sollanor.passport.PassportData
import java.io.ByteArrayOutputStream
import java.util.Arrays
import java.util.Locale
import org.json.JSONObject

// Fills the passport PII objects from the data read off the passport chip
// (portrait, passport number, names, dates and data group files),
// then stores the passport group and PIIs in the SelectedDocumentViewModel.
internal class PassportPiiCallback(private val passportData: PassportData,
                                   private val fragment: PassportScanFragment
) : (List<PIIObject>) -> Unit {
    override fun invoke(AvailablePassportPIIs: List<PIIObject>) {

        val passportData = passportData
        for (i in 0 until AvailablePassportPIIs.size) {
            val pii = AvailablePassportPIIs[i]

            // Every PII is marked as chip evidence, even when skipNFC makes the input method
            // camera OCR.
            pii.evidenceSource = ClaimUtils.EvidenceSource.CHIP.name.lowercase()
            val informationType = if (AppSettings.skipNFC) {
                ClaimUtils.InputMethods.CAMERA_OCR
            } else {
                ClaimUtils.InputMethods.NFC
            }
            pii.inputMethod = informationType.name.lowercase()
            // This default is overridden to image for the portrait and to digest for the passport
            // number when NFC is used.
            val defaultInformationType = ClaimUtils.InformationType.PASSIVE_WITH_INTEGRITY.name
                .lowercase()

            pii.informationType = defaultInformationType
            pii.jurisdiction = AppSettings.passportIssuingCountry

            if (pii.identifier == "portrait") {

                // This is also true when the photo is null. In that case the elvis continue on the
                // next line skips the rest of this iteration, including the log.
                if (passportData.photo?.isRecycled != true) {
                    val copy = passportData.photo?.copy(Bitmap.Config.ARGB_8888, false) ?: continue
                    val baos = ByteArrayOutputStream()
                    // JPEG quality 95, taken from an immutable ARGB_8888 copy of the photo.
                    copy.compress(Bitmap.CompressFormat.JPEG, 95, baos)
                    val jpegBytes = baos.toByteArray()
                    pii.value = android.util.Base64.encodeToString(
                        jpegBytes,
                        android.util.Base64.NO_WRAP
                    )
                    pii.informationType = ClaimUtils.InformationType.IMAGE.name.lowercase()
                    Arrays.fill(
                        jpegBytes,
                        0.toByte()
                    ) // Clear jpeg photo data from memory as soon as possible
                    Log.d("PassportScanFragment", "Saved passport photo.")
                }
            }
            else if (pii.identifier == "passport_data") {
                // With NFC skipped, passport_data gets no value or evidence and is not logged.
                if (AppSettings.skipNFC) {
                    continue
                }
                // The value is epoch seconds by integer division, for example 5,999 ms becomes
                // "5".
                pii.value = (System.currentTimeMillis() / 1000).toString()

                // Decoded data groups are only prepared for a specific-document scan. DG1 falls
                // back to an empty string, while DG2 can stay null.
                if (AppSettings.scanSpecificDoc != "") {
                    val dg1 = passportData.dg1_b64?.let { PassportDGParser.parseMrz(it) } ?: ""
                    val dg2 = passportData.dg2_b64?.let { PassportDGParser.parsePhoto(it) }

                    AppSettings.decodedDGs = mapOf(
                        "dg1" to dg1,
                        "dg2" to dg2
                    )
                }


                // org.json's put with a null value removes the key, so data groups that were not
                // read are left out of the JSON.
                pii.evidenceData = JSONObject().apply {
                    put("EF_DG1", passportData.dg1_b64)
                    put("EF_DG2", passportData.dg2_b64)
                    put("EF_DG12", passportData.dg12_b64)
                    put("EF_DG15", passportData.dg15_b64)
                    put("EF_DG14", passportData.dg14_b64)
                    put("EF_SOD", passportData.sodFile_b64)
                }.toString()
            } else {

                // The number comes from the OCR PassportInfo, not the chip.
                if (pii.identifier == ClaimUtils.getIdentifier(Claim.Type.PASSPORT_NUMBER)) {
                    pii.value = PassportScanFragment.getPassportInfo(fragment)!!.number

                    if (!AppSettings.skipNFC) {
                        // SHA-256 of the decoded DG1 bytes, stored base64 as evidence, with the
                        // information type switched to digest.
                        val dgHashes = NativeCrypto.sha256(android.util.Base64.decode(passportData.dg1_b64,
                            android.util.Base64.NO_WRAP))

                        pii.evidenceData = android.util.Base64.encodeToString(dgHashes,
                            android.util.Base64.NO_WRAP)
                        pii.informationType = ClaimUtils.InformationType.DIGEST.name.lowercase()
                    }
                } else if (pii.identifier == "challenge") {
                    pii.value = passportData.signedChallenge
                } else if (pii.identifier == "challenge_response") {
                    pii.value = passportData.signedResponse
                } else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.BIRTHDATE)) {
                    pii.value = PassportScanFragment.getPassportInfo(fragment)!!.birthdate
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.PASSPORT_EXPIRY_DATE)) {
                    pii.value = PassportScanFragment.getPassportInfo(fragment)!!.expiry
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.GIVEN_NAME)) {
                    pii.value = passportData.firstName
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.MIDDLE_NAME)) {
                    pii.value = passportData.middleName
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.FAMILY_NAME)) {
                    pii.value = passportData.lastName
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.NATIONALITY)) {
                    pii.value = passportData.nationality
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.GENDER)) {
                    // Only the first letter is kept, upper-cased: "female" gives "F". A null or
                    // empty gender leaves the value null.
                    pii.value = passportData.gender?.uppercase(Locale.getDefault())?.firstOrNull()?.toString()
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.PASSPORT_TYPE)) {
                    pii.value = passportData.documentCode
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.PASSPORT_ISSUING_COUNTRY)) {
                    pii.value = passportData.placeOfIssue
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.PASSPORT_ISSUING_AUTHORITY)) {
                    pii.value = passportData.issuingAuthority
                }
                else if (pii.identifier ==
                    ClaimUtils.getIdentifier(Claim.Type.PASSPORT_ISSUE_DATE)) {
                    // The date is reformatted only when present, and the value stays null
                    // otherwise.
                    pii.value = passportData.issueDate?.let { Utils.reformatDate(it) }
                }
            }
            // The portrait value is logged as "pic" instead of its base64 data.
            Log.d("PassportScanFragment",
                "Updating ${pii.identifier} - ${if(pii.identifier != "portrait") pii.value else "pic"} from passport")
        }

        // The group is looked up by the jurisdiction that OcrJurisdictionCallback stored.
        RealmManager.getPIIGroup("passport",
            AppSettings.passportIssuingCountry) {
            it?.expanded = true
            // Note that the passport document scanner has been used for this doc
            AppSettings.recordAddedDocument(
                AppSettings.passportIssuingCountry + "_passport"
            )

            // Casting the context to the activity gives the same activity-scoped view model that
            // GroupSelectionCallback uses. The group must be non-null here, or the !! throws.
            ViewModelProvider(fragment.context as AppCompatActivity)
                .get(SelectedDocumentViewModel::class.java).setCurrentScannedCard(
                    it!!,
                    AvailablePassportPIIs
                )

            // A specific-document scan completes offline with 1 and skips manual entry.
            if(AppSettings.scanSpecificDoc != "") {
                PassportScanFragment.getMainFragment(fragment)?.let { it1 ->
                    Utils.completeOfflineDocScan(
                        it1, 1)
                }
            } else {
                PassportScanFragment.onManualEntryRequested(fragment)
            }
        }
    }
}

/*
 * Callback that stamps each passport PII record with chip evidence, camera OCR input and
 * passive-with-integrity information type, and fills in values from matching OCR fields. After
 * RealmManager saves the records, it either expands the passport group, records the document and
 * finishes the offline scan, or hands off to manual entry.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import ca.sollanor.sollanor_passport_framework.ScanResult
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

import java.util.Locale

internal class PassportScanFragmentSaveOCRDataAndContinue1(private val ocrResults: ScanResult, private val fragment: PassportScanFragment) : Function1<List<PIIObject>, Unit> {
    override fun invoke(piis: List<PIIObject>) {
        piis.forEach { pii ->
            pii.evidenceSource = ClaimUtils.EvidenceSource.CHIP.name.lowercase(Locale.ROOT)
            pii.inputMethod = ClaimUtils.InputMethods.CAMERA_OCR.name.lowercase(Locale.ROOT)
            pii.informationType = ClaimUtils.InformationType.PASSIVE_WITH_INTEGRITY.name.lowercase(Locale.ROOT)
            // Only records whose identifier is among the OCR fields get a new value; the rest keep
            // theirs, and a null fields map changes none.
            if (ocrResults.fields?.containsKey(pii.identifier) == true) {
                pii.value = ocrResults.fields?.get(pii.identifier)
            }
        }
        RealmManager.updatePIIs(piis) {
            // This branch runs only after the save completes; an empty scanSpecificDoc or the
            // "--detectedfront--" value goes to manual entry instead.
            if (AppSettings.scanSpecificDoc != "" && AppSettings.scanSpecificDoc != "--detectedfront--") {
                RealmManager.getPIIGroup("passport", AppSettings.passportIssuingCountry) { group ->
                    group?.expanded = true

                    AppSettings.recordAddedDocument(
                        "${AppSettings.passportIssuingCountry}_passport")

                    RealmManager.updatePIIGroup(group!!)

                    // The scan is finished only while the fragment still has a mainFragment.
                    fragment.mainFragment?.let { Utils.completeOfflineDocScan(it, 1) }
                }
            }
            else {
                fragment.onManualEntryRequested()
            }
        }
    }
}

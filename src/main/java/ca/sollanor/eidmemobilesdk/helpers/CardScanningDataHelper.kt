/*
 * Turns a front and a back card scan into stored personal-data claims. saveCardDataToPIIGroup
 * saves the front result through saveScanResult, then feeds the group and objects that pass
 * produced into a second pass for the back result. Each pass works out the jurisdiction and
 * document keys, loads the group and its objects from RealmManager when they were not passed in,
 * and fills them in fillPiiObjects before calling completion. State is shared through AppSettings
 * and the activity's SelectedDocumentViewModel.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.ScanningMode
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.EvidenceSource
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.InformationType
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.InputMethods
import detection.PassportResult
import java.io.ByteArrayOutputStream
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

object CardScanningDataHelper {

    /**
     * Shows a one-button dialog when a yyyy-MM-dd date has passed; a null date returns at once and
     * an unparsable one only prints a stack trace.
     */
    @SuppressLint("SimpleDateFormat")
    private fun showExpiryWarning(context: Context, expiryDate: String?) {
        if (expiryDate == null) {
            return
        }

        val sdf = SimpleDateFormat("yyyy-MM-dd")

        try {
            val strDate = sdf.parse(expiryDate)
            // The parsed date is midnight at the start of that day, so a date equal to today
            // already counts as passed.
            if ((Date()).after(strDate)) {
                EidMeDialogBuilder(context)
                    .setTitle(R.string.D4)
                    .setMessage(R.string.S1)
                    .setPositiveButton(R.string.q) { _, _ ->
                        // Do nothing
                    }
                    .show()
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }
    }

    /**
     * A null group marks the first pass, so the keys come from the scan itself and the group is
     * fetched from RealmManager. The context must be an AppCompatActivity because it is cast to
     * reach the activity-scoped view model.
     */
    private fun saveScanResult(
        context: Context,
        group: PIIGroup?,
        piis: List<PIIObject>?,
        front: Boolean,
        scanResult: PassportResult,
        completion: (group: PIIGroup, piiObjs: List<PIIObject>) -> Unit
    ) {
        // initially keep a reference of selected doc var
        val documentsViewModel = (context as AppCompatActivity).run {
            ViewModelProvider(this)[SelectedDocumentViewModel::class.java]
        }

        // init selected jurisdiction and document
        val jur : String
        val doc : String

        // check if the selected document was null (previously not set)
        if (group == null) {
            // check if the document type field exists
            val split = if (scanResult.fields?.get("document_type") == null) {
                // no document type field, so split the document key by _
                val docName = scanResult.documentKey
                // Example: "ca_on_drivers_licence" splits into [ca, on, drivers, licence], giving
                // jurisdiction "ca_on" and document "drivers_licence"; a key with fewer than two
                // parts makes split[1] throw.
                docName.split("_")
            } else {
                // has format
                scanResult.fields?.get("document_type")!!.split("_")
            }

            // the first elements denotes the jurisdiction
            jur = "${split[0]}_${split[1]}"
            // the remaining components constitute the document
            doc = split.drop(2).joinToString("_")

            // set the selected jurisdiction array
            AppSettings.selectedJurisdictions += jur
        }
        else {
            // use selected values
            jur = group.title!!
            // On the back pass the passed group's title and document are reused, and both must be
            // non-null.
            doc = group.document!!
        }

        // fetch group if required
        if (group == null) {
            // retrieve group
            RealmManager.getPIIGroup(document = doc, jurisdiction = jur) { newGroup ->
                addDataToGroup(piis, doc, jur, scanResult, front, documentsViewModel, context, completion, newGroup!!)
            }
        } else {
            addDataToGroup(piis, doc, jur, scanResult, front, documentsViewModel, context, completion, group)
        }
    }

    /**
     * Fetches the group's objects only when the caller passed none, and both branches continue in
     * fillPiiObjects; with objects supplied, the call runs synchronously.
     */
    private fun addDataToGroup(
        piis: List<PIIObject>?,
        doc: String,
        jur: String,
        scanResult: PassportResult,
        front: Boolean,
        documentsViewModel: SelectedDocumentViewModel,
        context: Context,
        completion: (group: PIIGroup, piiObjs: List<PIIObject>) -> Unit,
        piiGroup: PIIGroup
    ) {
        // fetch pii objs if required
        if (piis == null) {
            // get the pii objs
            RealmManager.getPIIsForGroup(
                document = doc, jurisdiction = jur
            ) { newPIIObjects ->
                fillPiiObjects(
                    scanResult,
                    front,
                    documentsViewModel,
                    context,
                    completion,
                    piiGroup,
                    newPIIObjects
                )
            }
        } else {
            fillPiiObjects(
                scanResult,
                front,
                documentsViewModel,
                context,
                completion,
                piiGroup,
                piis
            )

        }
    }

    /**
     * Writes one scan side into the group's objects: encoded image evidence, an encrypted raw
     * image file, the matching scanned fields and their input metadata. It then selects the group
     * and calls completion.
     */
    private fun fillPiiObjects(
        scanResult: PassportResult,
        front: Boolean,
        documentsViewModel: SelectedDocumentViewModel,
        context: Context,
        completion: (group: PIIGroup, piiObjs: List<PIIObject>) -> Unit,
        newGroup: PIIGroup,
        newPIIObjects: List<PIIObject>
    ) {

        // create base64 string of compressed jpeg
        var baos = ByteArrayOutputStream()
        // A null bitmap skips compress and leaves the stream empty, so the byte array has zero
        // length instead of failing.
        scanResult.frontImage?.compress(Bitmap.CompressFormat.JPEG, 90, baos)
        val frontImageBytes = baos.toByteArray()
        baos = ByteArrayOutputStream()
        scanResult.backImage?.compress(Bitmap.CompressFormat.JPEG, 90, baos)
        val backImageBytes = baos.toByteArray()
        Log.d("ScanCardFragment", "Image size = ${scanResult.frontImage?.width}x${scanResult.frontImage?.height}")

        val documentSide = if (front) backImageBytes else frontImageBytes
        // The flags drop trailing '=' and line breaks, so 4 bytes encode to 6 characters instead
        // of 8.
        val encodedImageData = Base64.encodeToString(documentSide, Base64.NO_PADDING or Base64.NO_WRAP)
        Log.d("ScanCardFragment", "Image Data Size: ${encodedImageData.length}")

        // attach the encoded image as evidence to the matching claim
        val portraitClaimObject = if (front) {
            newPIIObjects.firstOrNull { it.identifier != "portrait" }
        } else {
            // On the back pass, the last object that is not the portrait and has no "sticker" in
            // its identifier receives the evidence; if none matches, nothing is set.
            newPIIObjects.lastOrNull {
                (it.identifier != "portrait" && !it.identifier.contains(
                    "sticker"
                ))
            }
        }
        portraitClaimObject?.evidenceData = encodedImageData

        // save the raw image to disk
        Utils.getDocumentSideFiles(newGroup.document)
            .firstOrNull {
                // Only the first side file whose path contains the current side's word gets the
                // raw image; if none matches, nothing is written.
                it.contains(
                    if (front) "front" else "back"
                )
            }
            ?.let {
                Log.d("ScanCardFragment", "Saving image front $front - file $it")
                (context as AppCompatActivity?)?.applicationContext?.let { appContext ->
                        val encryptionKey = Utils.writeEncryptedFile(
                            appContext,
                            it + "_raw",
                            frontImageBytes,
                            AppSettings.documentImageEncryptionKey
                        )
                        // The returned value replaces the stored key and is passed to the next
                        // write; null is stored as an empty string.
                        AppSettings.documentImageEncryptionKey = encryptionKey ?: ""
                }
            }

        var hasFirst = false
        var hasLast = false
        var hasMiddle = false
        for (obj in newPIIObjects) {
            // Only objects whose identifier is a key in the scanned fields are changed; the rest
            // keep their stored values.
            val value = scanResult.fields?.get(obj.identifier)

            if (value != null) {
                if (obj.identifier == "given_name") hasFirst = true
                if (obj.identifier == "middle_name") hasMiddle = true
                if (obj.identifier == "family_name") hasLast = true

                if (obj.identifier.contains("expiry"))
                    // Any identifier containing "expiry" triggers the date check, so a value not
                    // in yyyy-MM-dd form only logs a parse error.
                    showExpiryWarning(context, value)

                obj.value = value
                obj.updated = System.currentTimeMillis()
                // Front scans are tagged as OCR input and back scans as barcode input, lowercased.
                // For the portrait, the branch below replaces this with the camera method.
                obj.inputMethod =  (if (front) InputMethods.CAMERA_OCR.getName() else InputMethods.CAMERA_BARCODE.getName()).lowercase()
                obj.evidenceSource = (if (front) EvidenceSource.FRONT else EvidenceSource.BACK).name.lowercase()
                obj.informationType = if (obj.identifier == "portrait") {
                    obj.inputMethod = InputMethods.CAMERA.name.lowercase()
                    InformationType.IMAGE.name.lowercase()
                } else {
                    InformationType.TEXT.name.lowercase()
                }
            }
        }

        // Example: a back scan with given_name and family_name but no middle_name clears the
        // middle name the front pass stored.
        if (hasFirst && hasLast && !hasMiddle) {
            // clear middle name if first and last name are present, but no middle name
            val middleNameObj = newPIIObjects.firstOrNull { it.identifier == "middle_name" }
            middleNameObj?.value = null
            middleNameObj?.updated = System.currentTimeMillis()
            middleNameObj?.inputMethod = (if (front) InputMethods.CAMERA_OCR.getName() else InputMethods.CAMERA_BARCODE.getName()).lowercase()
            middleNameObj?.informationType = InformationType.TEXT.name.lowercase()
            middleNameObj?.evidenceSource = (if (front) EvidenceSource.FRONT else EvidenceSource.BACK).name.lowercase()
        }

        // select the group on the document view model
        documentsViewModel.selectDocument(newGroup)

        // expand the group when a specific document is scanned on a single side
        if (AppSettings.scanSpecificDoc.isNotEmpty() && AppSettings.scanSpecificDocSide != ScanningMode.BOTH) {
            // Only a single-side scan of a specific document expands the group. A both-sides scan
            // or an empty scanSpecificDoc leaves the flag as it was.
            newGroup.expanded = true
        }

        // return the group and objects to the caller
        completion.invoke(newGroup, newPIIObjects)
    }

    /**
     * The back result is saved inside the front pass's callback, so it writes into the same group
     * and objects, and the caller's completion runs only after the back side.
     */
    fun saveCardDataToPIIGroup(
        context: Context,
        frontScanResult: PassportResult,
        backScanResult: PassportResult,
        completion: (group: PIIGroup, piiObjs: List<PIIObject>) -> Unit
    ) {
        // save front scan result first
        saveScanResult(
            context,
            null,
            null,
            true,
            frontScanResult,
        ) { group, piis ->
            // save back scan result
            saveScanResult(
                context,
                group,
                piis,
                false,
                backScanResult,
                completion
            )
        }
    }
}

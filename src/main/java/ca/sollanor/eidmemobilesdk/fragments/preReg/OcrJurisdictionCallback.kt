/*
 * Handles the passport jurisdiction string that arrives after an OCR scan by chaining two
 * asynchronous Realm calls: it first looks up the passport PIIs for that jurisdiction, then acts
 * once the updated PII has been saved. The jurisdiction is written to AppSettings before anything
 * else, and later steps read it from there. UI changes are posted to the main looper and dropped
 * if the fragment has lost its view or activity by then. The last step branches on
 * AppSettings.skipNFC and reads the shared issuingCountryISO2 reference only at that moment, so it
 * passes whatever value the reference holds by then.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.sollanor_passport_framework.ScanResult
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.views.PassportMRZInfoView
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim
import java.io.ByteArrayOutputStream
import kotlin.jvm.internal.Ref

// Receives the passport jurisdiction after an OCR scan.
// Stores the captured image as base64 JPEG evidence on the first passport PII and writes it to an encrypted file,
// updates the PII in Realm, shows the MRZ text, then continues with either the OCR result or the issuing country.
internal class OcrJurisdictionCallback(
    private val result: ScanResult,
    private val fragment: PassportScanFragment,
    private val issuingCountryISO2: Ref.ObjectRef<String>,
) : (String) -> Unit {
    override fun invoke(ppJur: String) {
        // Set before the lookup so that later steps, such as PassportPiiCallback setting each
        // PII's jurisdiction, see this OCR value.
        AppSettings.passportIssuingCountry = ppJur
        RealmManager.getPIIsForGroup("passport", ppJur) { pii ->
            // No PIIs for passport in Realm
            if (pii.size == 0) {
                // With no passport PIIs, the callback stops here: no image is stored, PassportInfo
                // is not set, and neither continuation below is called.
                return@getPIIsForGroup
            }

            // save the provided raw document scan data
            val baos = ByteArrayOutputStream()
            // JPEG quality 75. If the scan has no image, compress is skipped and imageBytes ends
            // up empty.
            result.image?.compress(Bitmap.CompressFormat.JPEG, 75, baos)
            val imageBytes = baos.toByteArray()

            // Only the first PII in the returned list receives the image evidence.
            val passportPii = pii[0]
            // Besides staying on one line, this encoding also drops the trailing '=' padding,
            // unlike the chip portrait in PassportPiiCallback, which uses NO_WRAP only.
            passportPii.evidenceData = android.util.Base64.encodeToString(
                imageBytes,
                android.util.Base64.NO_PADDING or android.util.Base64.NO_WRAP)

            // The file name is the first side file name for "passport" with "_raw" appended.
            val frontFN = Utils.getDocumentSideFiles("passport")[0] + "_raw"

            val context = fragment.context
            if (context != null) {
                val appContext = context.applicationContext
                appContext?.let {
                    // The key returned by the write replaces the stored key, and the stored key is
                    // passed into the next write. The !! throws if no key comes back. If the
                    // fragment has no context, no file is written, but the evidence still stays on
                    // the PII.
                    AppSettings.documentImageEncryptionKey = Utils.writeEncryptedFile(
                        it,
                        frontFN,
                        imageBytes,
                        AppSettings.documentImageEncryptionKey
                    )!!
                }
            }

            // Everything below runs only after the PII update completes.
            RealmManager.updatePII(passportPii) {
                // Any missing scan field becomes "N/A", so the stored PassportInfo gets no nulls
                // from here. The MRZ is read by the plain key "mrz".
                PassportScanFragment.setPassportInfo(fragment,
                    PassportScanFragment.PassportInfo(
                        result.fields?.get(ClaimUtils.getIdentifier(Claim.Type.PASSPORT_NUMBER)) ?: "N/A",
                        result.fields?.get(ClaimUtils.getIdentifier(Claim.Type.BIRTHDATE)) ?: "N/A",
                        result.fields?.get(ClaimUtils.getIdentifier(Claim.Type.PASSPORT_EXPIRY_DATE)) ?: "N/A",
                        result.fields?.get(ClaimUtils.getIdentifier(Claim.Type.PASSPORT_ISSUING_COUNTRY)) ?: "N/A",
                        result.fields?.get("mrz") ?: "N/A"
                    )
                )

                val passportFields = PassportScanFragment.getPassportInfo(fragment)
                if(passportFields != null && passportFields.mrz != null) {
                    val mrzText = passportFields.mrz!!
                    // Posting runs the UI changes on the main thread, whichever thread this update
                    // callback runs on.
                    val handler = Handler(Looper.getMainLooper())
                    handler.post {
                        // The fragment may have been detached between posting and running, so the
                        // block stops without touching views.
                        if (fragment.activity !is AppCompatActivity || fragment.view == null) return@post
                        RegistrationProgressViewModel.postActive(fragment.activity as AppCompatActivity, true)
                        //Add MRZ text information to UI
                        fragment.requireView().findViewById<PassportMRZInfoView>(R.id.m3).mrzText = mrzText
                        fragment.requireView().findViewById<PassportMRZInfoView>(R.id.m3).setVisibility(View.VISIBLE)
                        val activity = (fragment.activity as? AppCompatActivity)
                        activity?.supportActionBar?.hide()

                        // Reduce the left padding on the root view
                        val context = fragment.context
                        if (context != null) {
                            // Only the left padding changes. For example, 4dp is 8px on a
                            // density-2.0 screen.
                            val reducedPadding = Utils.dpToPx(context, 4f)
                            val view = fragment.view
                            view?.setPadding(
                                reducedPadding,
                                view.paddingTop,
                                view.paddingRight,
                                view.paddingBottom,
                            )
                        }
                    }
                }

                // This is reached right after the post without waiting for it, so the continuation
                // can start before the MRZ view is shown.
                if(AppSettings.skipNFC) {

                    // With NFC skipped, the OCR result is saved directly.
                    PassportScanFragment.requestOcrSave(
                        fragment,
                        result,
                        issuingCountryISO2.element
                    )
                }
                else {
                    // Otherwise the country-detected flow starts.
                    PassportScanFragment.onCountryDetected(
                        fragment,
                        issuingCountryISO2.element
                    )
                }
            }
        }
    }
}

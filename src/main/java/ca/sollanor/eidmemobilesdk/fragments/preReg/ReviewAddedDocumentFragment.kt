/*
 * Shows a full-screen, read-only review of the document currently selected in the activity-scoped
 * SelectedDocumentViewModel and lets the user delete it. The view embeds a read-only
 * ManualEntryFragment and wires a toolbar close item. A confirmed delete runs as one chain of
 * RealmManager callbacks: it fetches the group's PIIs, clears related name corrections and side
 * files, deletes the group and then re-points the current address, removes the settings entry, and
 * finally navigates to DocumentsFragment and dismisses this modal.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

class ReviewAddedDocumentFragment : FullscreenModalFragment() {
    override fun getLayoutId(): Int = R.layout.M
    private lateinit var documentVM: SelectedDocumentViewModel

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // Scoped to the activity, so the selection made on another screen is visible here and
        // clearing it later affects those screens too.
        documentVM = ViewModelProvider(requireActivity()).get(SelectedDocumentViewModel::class.java)
        val piiGroup = documentVM.selectedDocument.value
        // With no selected document the label and delete button stay unwired, but the toolbar,
        // child fragment and progress-button state are still set up.
        if (piiGroup != null) {
            view.findViewById<TextView>(R.id.l4)?.let { it.text = Utils.getPiiGroupLabel(piiGroup, requireContext()) }
            view.findViewById<Button>(R.id.v0).setOnClickListener {
                // Posting defers building the dialog to a later pass of the main loop instead of
                // showing it inside the click dispatch.
                Handler(Looper.getMainLooper()).post {
                    EidMeDialogBuilder(requireContext())
                            .setTitle(R.string.K)
                            .setMessage(R.string.O1)
                            .setPositiveButton(R.string.l) { _, _ -> deleteDocument(piiGroup) }
                            .setNegativeButton(R.string.e) { _, _ -> }
                            .show()
                }
            }
        }
        view?.findViewById<androidx.appcompat.widget.Toolbar>(R.id.k4)?.apply {
            inflateMenu(R.menu.a)
            setOnMenuItemClickListener { menuItem ->
                when (menuItem.itemId) {
                    // Returning true marks the close item as handled; any other item returns
                    // false.
                    R.id.b -> {
                        dialog?.onBackPressed()
                        true
                    }

                    else -> false
                }
            }
        }

        // Both flags are set before the transaction, so they are in place when the child fragment
        // is created.
        val manualEntryFragment = ManualEntryFragment().apply {
            skipCheck = true
            readOnly = true
        }

        // Add the fragment to the container
        childFragmentManager.beginTransaction()
            .replace(R.id.j4, manualEntryFragment)
            .commit()

        (requireActivity() as AppCompatActivity).let { act ->
            RegistrationProgressViewModel.postButtonEnabled(act, false)
        }
    }

    private fun deleteDocument(piiGroup: PIIGroup) {
        Log.d("RADF", "CURR_ADDR: Deleting document")
        AppSettings.tempVerificationResult = null
        // The non-null assertions throw if the selected group lacks a document or title;
        // everything after runs inside this callback.
        RealmManager.getPIIsForGroup(piiGroup.document!!, piiGroup.title!!) { piis ->
            if (piis.any { it.identifier.contains("name") }) {
                RealmManager.getPIIsForGroup("corrected_name", "c0_r0") {
                    it.forEach { pii -> RealmManager.deletePII(pii) }
                }
            }

            val sideFiles = Utils.getDocumentSideFiles(piiGroup.document)
            sideFiles.forEach {
                Utils.deleteFile(requireActivity(), "${it}_raw")
            }
            // updateAddress runs from this deletion's callback, comparing against the deleted
            // group's title_document key.
            RealmManager.deletePIIGroup(piiGroup) {
                updateAddress(piiGroup)
            }
            AppSettings.removeDocument("${piiGroup.title}_${piiGroup.document}")
            Log.d("RADF", "CURR_ADDR: Deleting document from app settings - ${piiGroup.title}_${piiGroup.document}")
            piis.forEach { pii -> RealmManager.deletePII(pii) }
            // Decrements only when the deleted document held all three address claims checked by
            // hasAddressPiis.
            if (hasAddressPiis(piis)) AppSettings.numAddressDocs--
            documentVM.selectDocument(null)
            parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
            // dismiss runs 100 ms after the switch to DocumentsFragment is requested.
            Handler(Looper.getMainLooper()).postDelayed({
                // Deferring dismiss lets the main-content replacement be queued before this modal
                // closes.
                dismiss()
            }, 100)
        }
    }

    /**
     * True only if street address, country and region identifiers are all present, matched as
     * lowercase enum names, e.g. "street_address".
     */
    private fun hasAddressPiis(piis: List<PIIObject>) =
        piis.any { it.identifier == Eidme.Claim.Type.STREET_ADDRESS.name.toLowerCase() }
                && piis.any { it.identifier == Eidme.Claim.Type.COUNTRY.name.toLowerCase() }
                && piis.any { it.identifier == Eidme.Claim.Type.REGION.name.toLowerCase() }

    private fun updateAddress(piiGroup: PIIGroup) {
        RealmManager.getPIIsForGroup("current_address", "c0_r0") { piis ->
            val associatedDocument = piis.firstOrNull { currPii -> currPii.identifier == "associated_document" }?.value
            val deletedDocument = "${piiGroup.title}_${piiGroup.document}"
            Log.d("RADF", "CURR_ADDR: $associatedDocument == $deletedDocument")
            // The current address is rewritten only when it was sourced from the document being
            // deleted; otherwise it is left as is.
            if (associatedDocument == deletedDocument) {
                // Update everything but country, add months at constant, add associated document
                RealmManager.getPIIGroups(true) { piiGroups ->
                    val latestDoc = piiGroups
                        .filter { it.isMandatory() }
                        .sortedBy { AppSettings.addedDocumentOrder["${it.title}_${it.document}"] }
                        .firstOrNull()
                    Log.d("RADF", "CURR_ADDR: Latest doc = ${latestDoc?.document}")
                    // With no mandatory group left, both the current_address group and its PIIs
                    // are deleted and the rest of the callback is skipped.
                    if (latestDoc == null) {
                        RealmManager.getPIIGroup("current_address", "c0_r0") { piiGroup ->
                            piiGroup?.let { RealmManager.deletePIIGroup(it) }
                        }
                        RealmManager.getPIIsForGroup("current_address", "c0_r0") { currentAddressPiis ->
                            currentAddressPiis.forEach { RealmManager.deletePII(it) }
                        }
                        return@getPIIGroups
                    }
                    RealmManager.getPIIsForGroup(latestDoc.document!!, latestDoc.title!!) { latestDocPiis ->
                        piis.forEach { currPii ->
                            currPii.value = when (currPii.identifier) {
                                "months_at" -> "24"
                                "associated_document" -> "${latestDoc.title}_${latestDoc.document}"
                                "country" -> {
                                    latestDoc.title?.split("_")?.get(0)
                                    // Returning from forEach skips the assignment, so the country
                                    // value is never changed; the else branch does the same when
                                    // the chosen document has no PII with that identifier.
                                    return@forEach
                                }
                                else -> (latestDocPiis.firstOrNull { it.identifier == currPii.identifier }
                                    ?: return@forEach).value
                            }
                        }
                        // Persists the in-memory changes made to the current-address PIIs above.
                        RealmManager.updatePIIs(piis)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

package ca.sollanor.eidmemobilesdk.fragments.preReg

import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel

// Stores the given PII group in the activity's shared SelectedDocumentViewModel,
// then invokes the callback with "c0_r0".
internal class GroupSelectionCallback(private val fragment: PassportScanFragment,
                                      private val callback: (String) -> Unit) :
    (PIIGroup?) -> Unit {
    override fun invoke(group: PIIGroup?) {
        // The view model is scoped to the activity, so every fragment in it shares the selected
        // group. A null group is stored as given.
        val selectedDocumentViewModel =
            ViewModelProvider(fragment.requireActivity()).get(
                SelectedDocumentViewModel::class.java)
        selectedDocumentViewModel.selectDocument(group)
        callback("c0_r0")
    }
}

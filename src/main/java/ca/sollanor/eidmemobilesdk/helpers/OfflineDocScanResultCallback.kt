/*
 * Delivers the accumulated scanned documents to the main fragment when invoked, wrapped in a
 * ScannedDocumentsResult.
 */
package ca.sollanor.eidmemobilesdk.helpers

import ca.sollanor.eidmemobilesdk.dataModels.ScannedDocumentsResult
import ca.sollanor.eidmemobilesdk.dataModels.ScannedDocumentsResult.ScannedDocument
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment

internal class OfflineDocScanResultCallback(
    private val mainFragment: EIDMeMainFragment,
    private val accumulatedGroups: List<ScannedDocument>
) : () -> Unit {

    override fun invoke() {
        showResults()
    }

    private fun showResults() {
        // The list is passed as given, so an empty list yields a result with no documents.
        mainFragment.onScanned(ScannedDocumentsResult(scannedDocuments = accumulatedGroups))
    }
}

/*
 * Forwards a tap on a document to the fragment's selection listener with false. The
 * completed-document handler passes true.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import ca.sollanor.eidmemobilesdk.adapters.PIIDocumentsAdapter

class DocumentClickHandler(private val fragment: DocumentsFragment) : (PIIDocumentsAdapter.Document) -> Unit {
    fun onDocumentClicked(document: PIIDocumentsAdapter.Document) {
        fragment.documentSelectedListener(false, document)
    }

    override fun invoke(p1: PIIDocumentsAdapter.Document) {
        onDocumentClicked(p1)
    }
}

/*
 * Turns a tap on a completed document into a call to the fragment's selection listener, passing
 * true where the plain document handler passes false.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import ca.sollanor.eidmemobilesdk.adapters.PIIDocumentsAdapter

class CompletedDocumentClickHandler(private val fragment: DocumentsFragment): (PIIDocumentsAdapter.Document) -> Unit {
    fun onCompletedDocumentClicked(document: PIIDocumentsAdapter.Document) {
        fragment.documentSelectedListener(true, document)
    }

    override fun invoke(p1: PIIDocumentsAdapter.Document) {
        onCompletedDocumentClicked(p1)
    }
}

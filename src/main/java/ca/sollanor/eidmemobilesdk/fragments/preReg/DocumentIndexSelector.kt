/*
 * Gives a sort key for a document: the position of the first documentOrder entry containing its
 * identifier. An unmatched document gets -1, which sorts first.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import ca.sollanor.eidmemobilesdk.adapters.PIIDocumentsAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings

object DocumentIndexSelector: (PIIDocumentsAdapter.Document) -> Comparable<*> {
    override fun invoke(p1: PIIDocumentsAdapter.Document): Comparable<*> {
        return AppSettings.documentOrder.indexOfFirst { it.contains(p1.identifier) }
    }
}

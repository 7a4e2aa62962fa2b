/*
 * Gives a sort key that is false for the selfie and true otherwise. In ascending order, the selfie
 * comes first.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import ca.sollanor.eidmemobilesdk.adapters.PIIDocumentsAdapter

object NotSelfieSelector: (PIIDocumentsAdapter.Document) -> Comparable<*> {
    override fun invoke(p1: PIIDocumentsAdapter.Document): Comparable<*> {
        return p1.identifier != "selfie"
    }
}

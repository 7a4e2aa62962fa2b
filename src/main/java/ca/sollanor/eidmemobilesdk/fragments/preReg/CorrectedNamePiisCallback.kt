/*
 * Raises the fragment's submitRequested flag when any corrected name PII has a non-null, non-empty
 * value. The flag is never cleared here, so an empty list leaves it unchanged.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject

class CorrectedNamePiisCallback(private val fragment: DocumentsFragment): (List<PIIObject>) -> Unit {
    fun onCorrectedNamePiis(correctedNamePiis: List<PIIObject>) {
        correctedNamePiis.forEach {
            if (!it.value.isNullOrEmpty()) {
                fragment.submitRequested = true
            }
        }
    }

    override fun invoke(p1: List<PIIObject>) {
        onCorrectedNamePiis(p1)
    }

}

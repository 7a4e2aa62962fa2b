/*
 * Collects the given, middle and family name values of one completed document into a list shared
 * by every callback built with it. On the callback whose index is the last completed document, it
 * checks whether the collected lists disagree and, if so, raises the fragment's submit flag. Lists
 * are appended in the order the callbacks run, not stored by index. The check therefore sees only
 * the lists that have arrived by the time that callback runs.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

class FoundNamesCallback(private val foundNames: ArrayList<List<String>>,
                         private val index: Int,
                         private val fragment: DocumentsFragment): (List<PIIObject>) -> Unit {
    fun onPiisFound(it: List<PIIObject>) {
        foundNames.add(it.filter {
            it.identifier == Eidme.Claim.Type.GIVEN_NAME.name.lowercase() ||
                    it.identifier == Eidme.Claim.Type.MIDDLE_NAME.name.lowercase() ||
                    it.identifier == Eidme.Claim.Type.FAMILY_NAME.name.lowercase()
        }.mapNotNull {
            it.value
        })
        var isObsoleteName = false
        // Only the last document's call compares names. Empty lists are skipped, and any list
        // unlike the first non-empty one (order counts) flags a submit.
        if (index == fragment.completedDocumentsList.size - 1) {
            val nonEmptyNames = foundNames.filter { it.isNotEmpty() }
            nonEmptyNames.forEach {
                // For example, [Ann, Lee], [] and [Ann, Lee, B] give non-empty lists [Ann, Lee]
                // and [Ann, Lee, B]. The second differs from the first, so a submit is flagged.
                if (it != nonEmptyNames[0]) {
                    Log.d("TestN", "checking $index")
                    isObsoleteName = true
                }
            }
        }
        // The flag is only ever set here and never cleared.
        if (isObsoleteName) {
            if (!fragment.submitRequested) {
                fragment.submitRequested = true
            }
        }
    }

    override fun invoke(p1: List<PIIObject>) {
        onPiisFound(p1)
    }
}

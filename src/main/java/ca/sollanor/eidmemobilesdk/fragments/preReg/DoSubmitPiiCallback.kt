/*
 * Checks one document's name PIIs against a running first, middle and last name and counts
 * documents toward the number of groups. All of this state lives in Ref cells. Several instances
 * built with the same cells therefore share the names, the count and the failure flag. When the
 * shared count reaches the group total, the fragment shows the remaining-submits dialog. If any
 * document failed the check, a confirmation dialog comes first.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.extensions.isEqualEnough
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import kotlin.jvm.internal.Ref

class DoSubmitPiiCallback(private val docCount: Ref.IntRef,
                          private val groups: List<PIIGroup>,
                          private val fail: Ref.BooleanRef,
                          private val fragment: DocumentsFragment,
                          private val first: Ref.ObjectRef<String>,
                          private val middle: Ref.ObjectRef<String>,
                          private val last: Ref.ObjectRef<String>): (List<PIIObject>) -> Unit {
    fun onDocumentPiisChecked(piis: List<PIIObject>) {
        piis.forEach {
            if (it.identifier == Eidme.Claim.Type.GIVEN_NAME.name.lowercase()) {
                // isEqualEnough is given the other two current names as context. On a match, the
                // stored name is replaced by this document's value, with null becoming empty. This
                // is why later documents are compared against the most recent accepted spelling.
                if (first.element.isEqualEnough(it.value, listOf(middle.element, last.element))) {
                    first.element = it.value ?: ""
                } else {
                    fail.element = true
                }
            } else if (it.identifier == Eidme.Claim.Type.MIDDLE_NAME.name.lowercase()) {
                if (middle.element.isEqualEnough(it.value, listOf(first.element, last.element))) {
                    middle.element = it.value ?: ""
                } else {
                    fail.element = true
                }
            } else if (it.identifier == Eidme.Claim.Type.FAMILY_NAME.name.lowercase()) {
                if (last.element.isEqualEnough(it.value, listOf(first.element, middle.element))) {
                    last.element = it.value ?: ""
                } else {
                    fail.element = true
                }
            }
        }
        // The count goes up after the loop, so a document with no name PIIs still counts toward
        // groups.size.
        docCount.element++
        if (docCount.element >= groups.size) {
            if (fail.element) {
                EidMeDialogBuilder(fragment.requireContext())
                    .setTitle(R.string.Y4)
                    .setMessage(R.string.n2)
                    .setPositiveButton(R.string.y) { dialog, _ ->
                        fragment.showRemainingSubmitsDialog()
                        dialog.dismiss()
                    }.setNegativeButton(R.string.e) { dialog, _ ->
                        dialog.dismiss()
                    }.show()
            } else {
                fragment.showRemainingSubmitsDialog()
            }
        }
    }

    override fun invoke(p1: List<PIIObject>) {
        onDocumentPiisChecked(p1)
    }
}

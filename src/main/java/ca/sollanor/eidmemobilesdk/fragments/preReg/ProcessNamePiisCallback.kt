/*
 * Decides how a named document's name fields get shown. When the family name PII is missing or
 * blank, all PIIs for the group are loaded again through RealmManager and passed to
 * ShowPiisCallback. Otherwise the given name PIIs are written straight into the fragment's name
 * views. Those writes are posted to the main looper, so they run on the UI thread no matter which
 * thread invokes the callback.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager

class ProcessNamePiisCallback(private val namedDoc: PIIGroup,
                              private val fragment: DocumentsFragment): (List<PIIObject>) -> Unit {
    fun processNamePiis(namePiis: List<PIIObject>) {
        val firstName = namePiis.find {
            it.identifier == "given_name"
        }?.value
        if (firstName.isNullOrBlank()) {
            // no first name
        }
        val lastName = namePiis.find {
            it.identifier == "family_name"
        }?.value
        if (lastName.isNullOrBlank()) {
            // The document and title are force-unwrapped, so a group missing either one throws
            // here before any lookup.
            RealmManager.getPIIsForGroup(
                namedDoc.document!!,
                namedDoc.title!!,
                ShowPiisCallback(fragment))
        } else {
            // Handing off to the main looper's queue means the views are updated later, after this
            // method has returned.
            val mainLooper = Handler(Looper.getMainLooper())
            mainLooper.post {
                updateNameViews(namePiis, fragment)
            }
        }
    }
    private fun updateNameViews(namePiis: List<PIIObject>,
                                fragment: DocumentsFragment) {
        // Each PII looks up its view again. If the fragment has no view, nothing is written.
        // Identifiers other than the three names are ignored, and a repeated identifier overwrites
        // the earlier text.
        namePiis.forEach {
            when (it.identifier) {
                "given_name" -> {
                    fragment.view?.findViewById<TextView>(R.id.p1)?.text =
                        it.value
                }
                "middle_name" -> {
                    fragment.view?.findViewById<TextView>(R.id.P2)?.text =
                        it.value
                }
                "family_name" -> {
                    fragment.view?.findViewById<TextView>(R.id.e2)?.text =
                        it.value
                }
                else -> {}
            }
        }
    }

    override fun invoke(namePiis: List<PIIObject>) {
        processNamePiis(namePiis)
    }
}

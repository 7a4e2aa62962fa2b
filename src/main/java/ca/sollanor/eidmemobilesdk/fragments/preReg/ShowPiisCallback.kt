/*
 * Writes given, middle and family name PIIs into the fragment's three name TextViews. The work is
 * posted to the main looper so the views are changed on the UI thread whichever thread calls
 * invoke.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Handler
import android.os.Looper
import android.widget.TextView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject

class ShowPiisCallback(private val fragment: DocumentsFragment): (List<PIIObject>) -> Unit {
    fun showPiisOnMainThread(piis: List<PIIObject>) {
        val mainLooper = Handler(Looper.getMainLooper())
        mainLooper.post {
            updateNameViews(piis, fragment)
        }
    }
    private fun updateNameViews(piis: List<PIIObject>,
                                fragment: DocumentsFragment) {
        // Each matching PII sets its view's text again, so a later PII with the same identifier
        // wins. If the view is absent or the fragment is detached from its view, the write is
        // skipped without error.
        piis.forEach {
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

    override fun invoke(p1: List<PIIObject>) {
        showPiisOnMainThread(p1)
    }
}

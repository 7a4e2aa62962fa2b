/*
 * Collects a passport's document number, date of birth and expiry date by hand and hands the three
 * strings to a Listener found on attach, first on the parent fragment and then on the host
 * context. Both date fields get date pickers and datetime input, and submitting with any field
 * blank shows an error dialog instead. The home action hides the parent container of this
 * fragment's view. Views are cached in a map cleared in onDestroyView.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.content.Context
import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmemobilesdk.views.FramedTextView

class PassportMRZManualEntryFragment : Fragment() {
    /**
     * Called only once all three field texts are non-blank; the values arrive as typed, without
     * trimming.
     */
    interface Listener {
        fun onEntrySubmitted(documentNumber: String, dobDate: String, expiryDate: String)
    }

    // Cache of looked-up views
    private val cachedViews = mutableMapOf<Int, View?>()

    /**
     * A stored view is reused when it casts to T, otherwise the live view is searched and any
     * match stored; null comes back while no view exists.
     */
    fun <T : View> getCachedView(id: Int): T? {
        return cachedViews[id] as? T
            ?: view?.findViewById<T>(id)?.also {
                cachedViews[id] = it
            }
    }

    private fun clearViewCache() {
        cachedViews.clear()
    }
    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment implementing Listener wins over the context; if neither implements it,
        // listener stays null and submissions go nowhere.
        listener = parentFragment as? Listener ?: context as? Listener
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the detached fragment keeps no reference to its former host.
        listener = null
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.subfragment_preregistration_manual_entry, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Hide the action bar
        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        // Add back button to the action bar
        addBackToActionBar()

        // Set hints
        getCachedView<FramedTextView>(R.id.manualEntryDocNumber)!!.hint = getString(R.string.mrzParameterDocumentNumber)
        getCachedView<FramedTextView>(R.id.manualEntryDOBDate)!!.hint = getString(R.string.passportDateOfBirth)
        getCachedView<FramedTextView>(R.id.manualEntryExpiryDate)!!.hint = getString(R.string.mrzParameterExpirationDate)

        // Set date picker text views
        getCachedView<FramedTextView>(R.id.manualEntryDOBDate)!!.setupDatePicker()
        getCachedView<FramedTextView>(R.id.manualEntryExpiryDate)!!.setupDatePicker()

        // Date input type for the date fields
        getCachedView<FramedTextView>(R.id.manualEntryExpiryDate)!!.setInputType(InputType.TYPE_CLASS_DATETIME)
        getCachedView<FramedTextView>(R.id.manualEntryDOBDate)!!.setInputType(InputType.TYPE_CLASS_DATETIME)

        // Button: Submit clicked
        getCachedView<AppCompatButton>(R.id.manualEntrySubmitButton)!!.setOnClickListener {
            submitManualEntry()
        }
    }

    /**
     * The home item hides the container holding this fragment's view instead of navigating back,
     * then still returns the superclass result.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Handle back button click - hide the view
            (view?.parent as View).visibility = View.GONE
        }
        return super.onOptionsItemSelected(item)
    }

    private fun submitManualEntry() {
        val documentNumber = getCachedView<FramedTextView>(R.id.manualEntryDocNumber)!!.text
        val dobDate = getCachedView<FramedTextView>(R.id.manualEntryDOBDate)!!.text
        val expiryDate = getCachedView<FramedTextView>(R.id.manualEntryExpiryDate)!!.text
        // isNullOrBlank treats whitespace-only input as missing, so "  " in any field brings up
        // the dialog; no dialog is shown if the fragment has no context.
        if (documentNumber.isNullOrBlank() || dobDate.isNullOrBlank() || expiryDate.isNullOrBlank()) {
            context?.let {
                EidMeDialogBuilder(it)
                    .setTitle(R.string.mrzInputErrorTitle)
                    .setMessage(R.string.mrzParamsErrorMsg)
                    .show()
            }
        } else {
            listener?.onEntrySubmitted(
                documentNumber,
                dobDate,
                expiryDate,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * Shows log strings from a LogCatViewModel that is scoped to the activity, filters them with an
 * EditText, and exports them to a timestamped text file. Each value the LiveData emits goes
 * through logObserver into logMessages, skipping duplicates. The text view is rebuilt only when
 * the filter text changes. The observer is registered in onViewCreated, registered again in
 * onStart and removed in onStop. onViewCreated runs before onStart, so the ViewModel is set before
 * onStart reads it.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.LogCatViewModel

class DebugLogFragment : Fragment() {

    companion object {
        private fun addLogMessage(fragment: DebugLogFragment, logMessage: String) {
            // The duplicate check is a linear scan, so each new message costs time proportional to
            // the list size, and a repeated message is kept only once.
            if (!fragment.logMessages.contains(logMessage))
                fragment.logMessages.add(logMessage)
        }

        private fun saveLogToFile(fragment: DebugLogFragment, view: View) {
            // The file name carries the current time in milliseconds, and the messages are joined
            // with single newlines in arrival order.
            Utils.exportToDocuments(fragment.requireContext(), "log_dump_${System.currentTimeMillis()}.txt", fragment.logMessages.joinToString("\n"))
        }
    }

    private lateinit var logCatViewModel: LogCatViewModel
    /**
     * The list belongs to this fragment instance, keeps messages in arrival order and is never
     * cleared here.
     */
    private val logMessages = ArrayList<String>()

    // Observer for the log output LiveData
    private val logObserver = Observer<String> { logMessage ->
        addLogMessage(this, logMessage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.h, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    override fun onStart() {
        super.onStart()
        // The lifecycle owner is the activity rather than the fragment, so the removal in onStop
        // is what stops delivery while the fragment is stopped.
        logCatViewModel.logOutput.observe(activity as AppCompatActivity, logObserver)
    }

    override fun onStop() {
        super.onStop()
        // This stops collection when the fragment stops. It is registered again in onStart.
        logCatViewModel.logOutput.removeObserver(logObserver)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = activity as AppCompatActivity

        // Initialize the ViewModel
        logCatViewModel = ViewModelProvider(context).get(LogCatViewModel::class.java)
        // Observe changes to logOutput LiveData
        logCatViewModel.logOutput.observe(activity as AppCompatActivity, logObserver)

        val logOutputView = requireView().findViewById<TextView>(R.id.D2)
        // This shows the list's toString form, with brackets and commas, as it was at view
        // creation. New messages do not appear until the filter text changes.
        logOutputView.text = logMessages.toString()

        val filterTextView = requireView().findViewById<EditText>(R.id.u0)
        filterTextView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The match is a case-sensitive substring test, and an empty filter keeps every
                // message. For example, the filter "net" keeps "network up" but not "Net down".
                // Matches are separated by a blank line.
                requireView().findViewById<TextView>(R.id.D2)
                    .text = logMessages.filter { it.contains(requireView().findViewById<EditText>(R.id.u0).text.toString()) }
                    .joinToString("\n\n")
            }
            override fun afterTextChanged(s: Editable?) {}
        })

        val saveButton = requireView().findViewById<Button>(R.id.Q0)
        saveButton.setOnClickListener { view ->
            saveLogToFile(this, view)
        }
    }
}

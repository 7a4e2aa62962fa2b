/*
 * Shows a registration step indicator driven by a view model scoped to the activity. Progress
 * values move a guideline and rewrite a step label. The active flag shows or hides the whole
 * fragment view, and the button-enabled flag shows or hides the back button. Each update also
 * reads AppSettings, so an identity transfer keeps the view and button hidden, and prior
 * registration or a transfer hides the step label and its rounded container. Observers are tied to
 * the view lifecycle, so no update reaches a destroyed view.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.views.RoundedConstraintLayout

class RegistrationProgressBarFragment : Fragment() {
    companion object

    private lateinit var regProgressViewModel: RegistrationProgressViewModel

    /**
     * Runs on each progress emission and divides the step count by a fixed total of 7. For
     * example, progress 3 places the guideline at about 0.4286 and formats the label with 3 and 7.
     */
    private      fun updateProgress(progress: Int) {
        Log.d(
            "RegistrationProgressBarFragment",
            "Got progress $progress - id transfer ${AppSettings.transferringIdentity} - has BR ${AppSettings.hasBeenRegistered}"
        )

        // Either flag sets the label to GONE but only makes the container INVISIBLE, so the
        // container still takes up layout space.
        if(AppSettings.hasBeenRegistered || AppSettings.transferringIdentity) {
            view?.findViewById<TextView>(R.id.T)?.visibility = View.GONE
            view?.findViewById<RoundedConstraintLayout>(R.id.F3)?.visibility = View.INVISIBLE
        } else {
            view?.findViewById<TextView>(R.id.T)?.visibility = View.VISIBLE
            view?.findViewById<RoundedConstraintLayout>(R.id.F3)?.visibility = View.VISIBLE
        }

        // Progress is counted in steps out of 7
        val percent = progress.toFloat() / 7.0f
        view?.findViewById<Guideline>(R.id.V)?.setGuidelinePercent(percent)
        view?.findViewById<TextView>(R.id.T)?.run {
            text = String.format(this@RegistrationProgressBarFragment.resources.getString(R.string.n1), progress, 7)
        }
    }

     fun onBackClicked(view: View) {
        activity?.onBackPressed()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activity = this.activity as AppCompatActivity
        // The view model is keyed to the activity, so this fragment observes the same instance
        // that the activity and its other fragments update.
        regProgressViewModel = ViewModelProvider(activity)[RegistrationProgressViewModel::class.java]

        // These observers are bound to this fragment's view lifecycle; the callbacks look up
        // views with safe calls.
        regProgressViewModel.progress.observe(viewLifecycleOwner) { updateProgress(it) }
        regProgressViewModel.active.observe(viewLifecycleOwner) { this@RegistrationProgressBarFragment.updateVisibility(view, it) }
        regProgressViewModel.buttonEnabled.observe(viewLifecycleOwner) { updateButtonVisibility(it) }

        requireView().findViewById<Button>(R.id.q).setOnClickListener(::onBackClicked)
    }

    /**
     * Acts on the root view passed from onViewCreated. An identity transfer keeps that view hidden
     * even when the view model reports active.
     */
    private fun updateVisibility(view: View, visible: Boolean) {
        if(visible && !AppSettings.transferringIdentity)
            view.visibility = View.VISIBLE
        else
            view.visibility = View.GONE
    }

    /**
     * Applies the same rule as updateVisibility, but only to the back button. The lookup is
     * null-safe because the view may already be gone.
     */
    private fun updateButtonVisibility( visible: Boolean ) {
        val view =  this.view?.findViewById<Button>(R.id.q)
        if(visible && !AppSettings.transferringIdentity)
            view?.visibility = View.VISIBLE
        else
            view?.visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.I, container, false)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

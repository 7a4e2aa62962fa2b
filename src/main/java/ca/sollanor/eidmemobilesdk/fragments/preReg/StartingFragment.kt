/*
 * Shows the first pre-registration screen and reports registration progress 0 when its view is
 * created. Tapping Start replaces the main content with an OnboardingFragment that receives
 * onContinueListener. For this reason, the listener must be assigned before the button is tapped.
 * A ShakeListener is created with the view and stopped in both onPause and onStop.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.helpers.ShakeListener
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel

class StartingFragment : Fragment() {

    /**
     * No-op by default. It is handed to OnboardingFragment only at the moment Start is tapped.
     */
    var onContinueListener: () -> Unit = {}
    private lateinit var shaker: ShakeListener

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Casts the host activity, so the host must be an AppCompatActivity.
        RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 0)
        return inflater.inflate(R.layout.fragment_starting, container, false)
    }

    private fun showOnboarding() {
        val onboardingFragment = OnboardingFragment()
        onboardingFragment.setOnContinueListener(onContinueListener)
        parentFragmentManager.replaceMainContent(onboardingFragment, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When there is no context, returns before wiring the Start button and before creating the
        // shaker.
        context ?: return

        requireView().findViewById<Button>(R.id.start).setOnClickListener({ onContinueClicked(it) })

        this.shaker = ShakeListener(requireContext())
    }

    private fun onContinueClicked(view: View) {
        showOnboarding()
    }

    override fun onPause() {
        // stop() runs here and again in onStop, so a normal pause-then-stop calls it twice.
        shaker.stop()
        super<Fragment>.onPause()
    }

    override fun onStop() {
        shaker.stop()
        super<Fragment>.onStop()
    }
}

package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment

/**
 * Full-screen notice that an identity transfer failed, with a message for its scenario.
 */
class IdentityTransferFailFragment : FullscreenModalFragment() {
    private var scenario = IdentityTransferFailureScenario.GENERAL

    fun setFailureScenario(scenario: IdentityTransferFailureScenario): IdentityTransferFailFragment {
        this.scenario = scenario
        return this
    }

    fun withScenario(scenario: IdentityTransferFailureScenario): IdentityTransferFailFragment =
        setFailureScenario(scenario)

    override fun getLayoutId(): Int = R.layout.fragment_eid_transfer_fail

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.transfer_fail_message).setText(
            when (scenario) {
                IdentityTransferFailureScenario.TIMEOUT,
                IdentityTransferFailureScenario.SOURCE_TIMEOUT -> R.string.transfer_fail_timeout
                IdentityTransferFailureScenario.MAX_ATTEMPTS -> R.string.transfer_fail_max_attempts
                IdentityTransferFailureScenario.GENERAL -> R.string.X1
            })
        view.findViewById<Button>(R.id.transfer_fail_close).setOnClickListener { dismiss() }
    }
}

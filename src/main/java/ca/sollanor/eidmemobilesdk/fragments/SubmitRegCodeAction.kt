/*
 * Passes a stored registration code to RegistrationHelper when invoked.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.util.Log
import ca.sollanor.eidmemobilesdk.helpers.RegistrationHelper

/**
 * The code is fixed at construction, so each action submits exactly one code.
 */
class SubmitRegCodeAction(
    private val regCode: String,
    private val helper: RegistrationHelper
) : () -> Unit {
    override fun invoke() {
        submitRegCode()
    }

    private fun submitRegCode() {
        Log.d("EIDMeMainFragment", "TransferProgress: Entering reg code = $regCode")
        helper.onRegistrationCodeEntered(regCode)
    }
}

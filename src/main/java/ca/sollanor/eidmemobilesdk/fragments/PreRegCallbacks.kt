package ca.sollanor.eidmemobilesdk.fragments

import ca.sollanor.eidmemobilesdk.helpers.RegistrationHelper

/**
 * What the main fragment answers during pre-registration, on top of the registration helper's
 * listener.
 */
interface PreRegCallbacks : RegistrationHelper.Listener {
    fun handleAppDataUpdate()
    fun showInfoMessage(text: String)
    fun submitRegCode()
    fun showSecureEmailRequirement()
    fun uploadNFCData(key: String?)
    fun setBtnRetry(initCommand: () -> Unit)
    fun handleUnsupportedType(error: UnsupportedType)
    fun onProvisionCancelled(didRegister: Boolean)
}

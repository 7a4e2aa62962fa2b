/*
 * Maps RegistrationHelper's callbacks onto EIDMeMainFragment's screens and spinners. The interface
 * adds no-op defaults for further events, so PreregCallbacks overrides only the ones it needs. Its
 * main decision point is showError, which picks the next screen from AppSettings flags.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.FetchMapsKeyListener
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.FetchMapsKeyService
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.preReg.DocumentsFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.EnterRegCodeFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.SelfieFragment
import ca.sollanor.eidmemobilesdk.helpers.ReRegistererError
import ca.sollanor.eidmemobilesdk.helpers.RegistrationHelper
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.viewModels.showSpinnerWithText

/**
 * The registration callbacks as EIDMeMainFragment names them: the RegistrationHelper events plus
 * the other version's events, which have no work to do here.
 */
interface PreRegCallbacks : RegistrationHelper.Listener {
    fun handleAppDataUpdate() {}
    fun showInfoMessage(text: String) {}
    fun submitRegCode() {}
    fun showSecureEmailRequirement() {}
    fun uploadNFCData(key: String?) {}
    fun setBtnRetry(initCommand: () -> Unit) {}
    fun handleUnsupportedType(error: UnsupportedType) {}
    fun onProvisionCancelled(didRegister: Boolean) {}
}

/**
 * Holds only the fragment; every screen change goes through the fragment's parentFragmentManager.
 */
class PreregCallbacks(private val fragment: EIDMeMainFragment) : PreRegCallbacks {
    override fun promptForCode(callback: (String) -> Unit) {
        // Only shows the code entry screen; the given callback is not called from here.
        fragment.parentFragmentManager.replaceMainContent(EnterRegCodeFragment(), "EnterRegCode")
    }

    override fun showProgress() {
        // Needs the hosting activity to be an AppCompatActivity. If the fragment is detached,
        // activity is null and nothing happens.
        fragment.activity?.let { showSpinner(it as AppCompatActivity) }
    }

    override fun hideProgress() {
        fragment.activity?.let { showSpinner(it as AppCompatActivity) }
    }

    override fun showError(error: ReRegistererError?) {
        // Acts only when there is no error or no pending registration; otherwise it does nothing
        // at all. For example, an error with a pending registration leaves the current screen as
        // it is.
        if (error == null || fragment.pendingRegistration == null) {
            // Posts progress step 2 to the shared progress model, using the hosting activity as
            // the scope.
            RegistrationProgressViewModel.postProgress(
                fragment.activity as AppCompatActivity,
                2
            )
            // The maps key is fetched in the background. When it arrives it is stored as the
            // submission model's pending submission, whichever branch below was taken.
            FetchMapsKeyService(object : FetchMapsKeyListener {
                override fun onKeyReceived(key: String) {
                    Log.d("RegistrationHelper", "Got key! $key")
                    val model = fragment.submissionViewModel
                    model.setPendingSubmission(key)
                }
            }).fetchKey()
            // The RP-email case only logs, then falls through to the documents screen at the end.
            if (AppSettings.registeringFromRPEmail) {
                Log.d("EIDMeMainFragment", "Attaching Docs Frag 5")
            } else if (AppSettings.transferringIdentity) {
                // The flag is set before the spinner and collection start, so anything that checks
                // it already sees that data is expected.
                AppSettings.waitingForData = true
                showSpinnerWithText(
                    fragment.requireActivity() as AppCompatActivity,
                    fragment.getString(R.string.msg_transfer_in_progress_on_destination_phone)
                )
                Log.d("EIDMeMainFragment", "TransferProgress: Waiting for data")
                // Returning here skips the documents screen; waitingForData records that
                // transferred data is still expected, and the fragment waits for it.
                fragment.activity?.runOnUiThread { fragment.collectTransferredData(AppSettings.prefillRegCode) }
                return
            } else {
                // Users who are already pre-registered go to the liveness (selfie) screen, and the
                // return skips the documents screen.
                if (AppSettings.preRegistered) {
                    Log.d("EIDMeMainFragment", "Attaching Selfie Fragment")
                    fragment.parentFragmentManager.replaceMainContent(SelfieFragment(), "Liveness")
                    return
                } else {
                    Log.d("EIDMeMainFragment", "Attaching Docs Frag 7")
                }
            }
            // Reached by the RP-email branch and by the branch where the user is not
            // pre-registered.
            fragment.parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
        }
    }

    override fun getContext(): Context {
        // Throws if the fragment is not attached to a context.
        return fragment.requireContext()
    }
}

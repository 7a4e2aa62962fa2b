/*
 * Runs once the stored data is unlocked and moves the fragment to its first screen. It is guarded
 * by a Boolean reference shared with whoever created it, so only the first call does any work. The
 * screen is chosen from AppSettings in a fixed priority: a submission-data query, then a
 * specific-document scan, then registration when this is not an offline document scan. Otherwise
 * it wires the submission view model and may start in-person registration.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.preReg.QueryDataFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.ScanCardFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.ScanningFragment
import ca.sollanor.eidmemobilesdk.helpers.InPersonRegisterHelper
import ca.sollanor.eidmemobilesdk.helpers.RegistrationHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import kotlin.jvm.internal.Ref

/**
 * Implements () -> Unit so it can be passed wherever a no-argument callback is expected; the Ref
 * lets the caller observe and share the unlocked flag.
 */
internal class EIDMeMainFragmentUnlockDataAction(private val dataUnlocked: Ref.BooleanRef, private val fragment: EIDMeMainFragment) :
    () -> Unit {
    override fun invoke() {
        onDataUnlocked()
    }

    private fun onDataUnlocked() {
        Log.d("IPRTesting", "dataUnlocked=${dataUnlocked.element}")
        if (dataUnlocked.element) {
            return
        }
        Log.d("EIDMeMainFragment", "dataUnlocked")
        // Set before any navigation, so a repeated or re-entrant invocation returns at the check
        // above.
        dataUnlocked.element = true
        Log.d("EIDMeMainFragment", "Data ready - Offline doc scan = ${AppSettings.offlineDocScan}")
        AppSettings.resetOnOpen = false
        if (AppSettings.querySubmissionData) {
            fragment.parentFragmentManager.replaceMainContent(QueryDataFragment(), null)
        } else if (AppSettings.scanSpecificDoc.isNotEmpty()) {
            // Navigation happens inside the callback; a mode of 0 or 1 opens ScanningFragment for
            // the document, and any other value opens ScanCardFragment.
            Utils.getSpecificDocScanningMode(AppSettings.scanSpecificDoc) { mode: Int ->
                if (mode != 0 && mode != 1) {
                    fragment.parentFragmentManager.replaceMainContent(ScanCardFragment(), null)
                } else {
                    fragment.parentFragmentManager.replaceMainContent(
                        ScanningFragment.newInstance(AppSettings.scanSpecificDoc),
                        null
                    )
                }
            }
        } else if (!AppSettings.offlineDocScan) {
            Log.d("EIDMeMainFragment", "not an offline doc scan")
            fragment.showRegistration()
        } else {
            // The cast throws if the fragment has no activity or its activity is not an
            // AppCompatActivity.
            val activity: AppCompatActivity = (fragment.activity as AppCompatActivity)
            // Scoped to the activity, so fragments of the same activity get this same view model
            // instance.
            fragment.submissionViewModel = ViewModelProvider(activity)[SubmissionViewModel::class.java]
            fragment.submissionViewModel.setHelper(fragment.submissionHelper)
            // When in-person registration is off, this offline branch ends without replacing the
            // main content.
            if (AppSettings.doInPersonReg) {
                Log.d("IPRTesting", "Starting IPR=${AppSettings.doInPersonReg}")
                val registrationHelper = RegistrationHelper(fragment.preregCallbacks, AppSettings.prefillRegCode)
                // Starts in-person registration from the pending transaction id and the prefilled
                // registration code.
                InPersonRegisterHelper(
                    fragment,
                    registrationHelper,
                    fragment.submissionHelper
                ).begin(AppSettings.pendingTransactionId, AppSettings.prefillRegCode)
            }
        }
    }
}

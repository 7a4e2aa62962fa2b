/*
 * Decides which pre-registration screen to show. When the fragment reports that pre-registration
 * should be provisioned, it shows the code entry screen if a code is awaited, and the email screen
 * otherwise.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.util.Log
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.preReg.EmailFragment
import ca.sollanor.eidmemobilesdk.fragments.preReg.EnterRegCodeFragment

class ProvisionPreRegAction(private val fragment: EIDMeMainFragment) : () -> Unit {
    override fun invoke() {
        provisionPreReg()
    }

    private fun provisionPreReg() {
        Log.d("EIDMeMainFragment", "prereg provisioning")
        // When this returns false, the action does nothing and the current screen stays.
        if (fragment.shouldProvisionPreReg()) {
            // A pending code takes priority over asking for an email.
            if (AppSettings.waitingForRegCode) {
                Log.d("EIDMeMainFragment", "waitingForRegCode")
                fragment.parentFragmentManager.replaceMainContent(EnterRegCodeFragment(), "EnterRegCodeFragment")
            } else {
                Log.d("EIDMeMainFragment", "replace email fragment")
                fragment.parentFragmentManager.replaceMainContent(EmailFragment(), "Email")
            }
        }
    }
}

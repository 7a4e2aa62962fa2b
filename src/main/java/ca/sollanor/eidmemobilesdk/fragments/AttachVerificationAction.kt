/*
 * Swaps the main content for VerificationFragment under the tag "Verification" when invoked.
 */
package ca.sollanor.eidmemobilesdk.fragments

import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.preReg.VerificationFragment

class AttachVerificationAction(private val fragment: EIDMeMainFragment) : () -> Unit {
    override fun invoke() {
        attachVerification()
    }

    private fun attachVerification() {
        fragment.parentFragmentManager.replaceMainContent(VerificationFragment(), "Verification")
    }
}

/*
 * Callback that shows VerifyInPersonFragment, tagged "VIP", through the passport scan fragment's
 * parent fragment manager.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

internal class PassportScanFragmentShowErrorPage13(private val fragment: PassportScanFragment) : Function0<Unit> {

    override fun invoke() {
        VerifyInPersonFragment().show(fragment.parentFragmentManager, "VIP")
    }
}

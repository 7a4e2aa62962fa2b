/*
 * Callable singleton; invoking it runs noOp, whose body is empty.
 */
package ca.sollanor.eidmemobilesdk.helpers

object ResetSdkCallback : () -> Unit {

    override fun invoke() {
        noOp()
    }

    private fun noOp() {}
}

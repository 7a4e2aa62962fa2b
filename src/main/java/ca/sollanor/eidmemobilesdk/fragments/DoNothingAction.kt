/*
 * A shared no-op action for callers that need a non-null callback.
 */
package ca.sollanor.eidmemobilesdk.fragments

object DoNothingAction : () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {
    }
}

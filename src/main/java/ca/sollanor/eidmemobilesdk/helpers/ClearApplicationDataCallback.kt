/*
 * Callable singleton; invoking it runs clearData, whose body is empty.
 */
package ca.sollanor.eidmemobilesdk.helpers

object ClearApplicationDataCallback : () -> Unit {

    override fun invoke() {
        clearData()
    }

    private fun clearData() {}
}

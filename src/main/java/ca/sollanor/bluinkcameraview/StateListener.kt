package ca.sollanor.bluinkcameraview

/**
 * Used to notify a listener that a processor is stopping.
 */
interface StateListener {
    // Called when state changes, such as when processing stops.
    fun onStateChanged(active: Boolean)
}

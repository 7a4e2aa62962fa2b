/*
 * Declares a single callback, onReady, with no arguments or result.
 */
package ca.sollanor.bluinkcameraview

interface FrameCallback {
    fun onReady()
}

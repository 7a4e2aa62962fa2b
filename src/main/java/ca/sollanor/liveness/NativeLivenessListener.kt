/*
 * Callbacks a liveness handler's listener provides: context, finishing, instructions, results.
 */
package ca.sollanor.liveness

import android.content.Context

interface NativeLivenessListener: LivenessCameraCallbacks {
    fun getContext(): Context
    fun onLivenessFinished()
    fun onInstructionChanged(instruction: Int)
}

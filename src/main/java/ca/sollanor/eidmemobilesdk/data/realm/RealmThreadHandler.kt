/*
 * Runs posted lambdas one at a time, in posting order, on a single background HandlerThread that
 * starts when the object is first used.
 */
package ca.sollanor.eidmemobilesdk.data.realm

import android.os.Handler
import android.os.HandlerThread

object RealmThreadHandler {

    private val thread: HandlerThread = HandlerThread("RealmThread").apply {
        start()
    }

    private val handler: Handler = Handler(thread.looper)

    fun post(thingToRun: () -> Unit) {
        handler.post { runTask(thingToRun) }
    }

    private fun runTask(thingToRun: () -> Unit) {
        thingToRun()
    }
}

/*
 * Starts the default FirebaseApp from the given context, swallowing any exception so the caller
 * continues even if initialization fails.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import com.google.firebase.FirebaseApp

object FirebaseHelper {
    fun initialize(applicationContext: Context): Unit {
        try {
            FirebaseApp.initializeApp(applicationContext)
        } catch (ignored: Exception) {
        }
    }
}

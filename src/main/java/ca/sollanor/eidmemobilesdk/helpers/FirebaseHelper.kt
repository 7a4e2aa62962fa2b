package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import com.google.firebase.FirebaseApp

object FirebaseHelper {
    fun initialize(applicationContext: Context): Unit {
        try {
            FirebaseApp.p(applicationContext)
        } catch (ignored: Exception) {
        }
    }
}

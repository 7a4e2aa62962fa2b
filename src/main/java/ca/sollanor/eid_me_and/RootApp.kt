/*
 * Keeps a weak reference to the running application so any code can fetch its context, and
 * initializes Realm once per process.
 */
package ca.sollanor.eid_me_and

import android.content.Context
import io.realm.Realm
import androidx.multidex.MultiDexApplication
import java.lang.ref.WeakReference

class RootApp : MultiDexApplication() {
    companion object {
        private var instance: WeakReference<RootApp>? = null

        /**
         * Returns null before onCreate has run.
         */
        fun getAppContext(): Context? {
            return instance?.get()?.applicationContext
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = WeakReference(this)

        Realm.init(applicationContext)
    }
}

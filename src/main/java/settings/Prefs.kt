package settings

import android.content.Context
import ca.sollanor.eid_me_and.RootApp

/**
 * The app's own settings, kept in its SharedPreferences: whether the next start migrates the
 * legacy app's data.
 */
object Prefs {
    private const val FILE = "ca.sollanor.eid_me_and.settings"
    private const val MIGRATING_FROM_CORE = "isMigratingFromCore"

    private val preferences
        get() = RootApp.getAppContext()!!.getSharedPreferences(FILE, Context.MODE_PRIVATE)

    fun isMigratingFromCore(): Boolean = preferences.getBoolean(MIGRATING_FROM_CORE, false)

    fun setMigratingFromCore(migrating: Boolean) {
        preferences.edit().putBoolean(MIGRATING_FROM_CORE, migrating).apply()
    }
}

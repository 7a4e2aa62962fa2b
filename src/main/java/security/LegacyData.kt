package security

import android.content.Context
import android.content.SharedPreferences
import ca.sollanor.eid_me_and.RootApp

/** The legacy app's preferences file, which the migration reads. */
internal const val LEGACY_PREFS = "ca.sollanor.eid_me.Data"

internal fun legacyPrefs(context: Context? = RootApp.getAppContext()): SharedPreferences =
    context!!.getSharedPreferences(LEGACY_PREFS, Context.MODE_PRIVATE)

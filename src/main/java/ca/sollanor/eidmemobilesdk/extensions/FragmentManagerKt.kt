package ca.sollanor.eidmemobilesdk.extensions

import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment

internal fun FragmentManager.findEidMeMainFragment(): EIDMeMainFragment? {
    // Returns the first matching fragment, or null when none is attached.
    return fragments.find { it is EIDMeMainFragment } as EIDMeMainFragment?
}

/**
 * Posts the fragment replacement to the main thread.
 */
internal fun FragmentManager.replaceMainContent(fragment: Fragment, backStackTag: String? = null) {
    val fragmentManager: FragmentManager = this
    // The post runs later on the main looper, even when the caller is already on the main thread.
    // The replacement is not done when this returns.
    Handler(Looper.getMainLooper()).post {
        replaceMainContentNow(backStackTag, fragmentManager, fragment)
    }
}

/**
 * Replaces the content of the fragment. Be careful with the backstack tag if a backstack fragment is already found.
 * Failures are logged and ignored.
 * @param [fragment] Fragment to add to the stack
 * @param [backStackTag] Name of backstack. This does not need to be unique.
 */
private fun replaceMainContentNow(backStackTag: String?, fragmentManager: FragmentManager, fragment: Fragment){
    try {
        // The transaction is added to the back stack only when a tag is given. Without one, back
        // navigation does not return to the replaced fragment.
        val transaction: FragmentTransaction = if (backStackTag != null) {
            Log.d("FRAG REPLACED", "replaced " + backStackTag)
            fragmentManager.beginTransaction()
                .addToBackStack(backStackTag)
                .replace(R.id.Q2, fragment)
        } else {
            fragmentManager.beginTransaction()
                .replace(R.id.Q2, fragment)
        }
        // Reordering lets the manager merge and optimise operations within the transaction.
        transaction.setReorderingAllowed(true)
        transaction.commit()
    } catch (e: Exception){
        Log.e("FragmentManager", "Failed to replace fragment with back stack $backStackTag")
    }
}

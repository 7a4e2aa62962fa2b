/*
 * Opens a URL in whichever app handles ACTION_VIEW, through the hosting activity; nothing happens
 * when the fragment is detached.
 */
package ca.sollanor.eidmemobilesdk.extensions

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.Fragment

internal fun Fragment.openUrl(url: String) {
    val i = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    try {
        this.activity?.startActivity(i)
    } catch (e: ActivityNotFoundException) {
       // When no app can handle the intent the error is swallowed; a hint is logged only for an
       // empty URL.
       if (url.isEmpty()) {
            Log.w("SollanorSDK", " URL Not set, must be set when building SDK with .setPrivacyURL and .setLegalTermsURL")
        }
    }
}

/*
 * Stores the push token in AppSettings, writing a fixed string when the token is null.
 */
package ca.sollanor.eidmemobilesdk.fragments

import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.helpers.FirebaseMessageManager

class LoadParamsTokenListener : FirebaseMessageManager.TokenListener {
    override fun onToken(token: String?) {
        AppSettings.firebasePushToken = token ?: "fake-push-token"
    }
}

package security

import android.content.Context
import android.util.Base64

/**
 * The legacy app's device identity: the phone UUID the server knows and the device certificate
 * (Base64 without wraps), both kept in the legacy preferences once [appSecurity] is unlocked.
 */
class DeviceIdentity(private val context: Context, private val appSecurity: AppSecurity) {
    fun phoneUuid(): String? = legacyPrefs(context).getString("phoneUuid", null)

    fun legacyKey(): ByteArray =
        Base64.decode(legacyPrefs(context).getString("legacyKey", "") ?: "", Base64.NO_WRAP)
}

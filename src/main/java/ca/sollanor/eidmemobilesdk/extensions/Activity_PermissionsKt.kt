/*
 * Extension properties that tell whether runtime permissions are granted to an activity, each by
 * comparing ContextCompat.checkSelfPermission with PERMISSION_GRANTED.
 */
package ca.sollanor.eidmemobilesdk.extensions

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat

internal val Activity.hasCameraPermission: Boolean get() =
    ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
        PackageManager.PERMISSION_GRANTED

/**
 * True only when both coarse and fine location are granted.
 */
internal val Activity.hasLocationPermission: Boolean get() =
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) ==
   PackageManager.PERMISSION_GRANTED &&
    ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) ==
    PackageManager.PERMISSION_GRANTED

/**
 * Below API 33 there is no runtime notification permission, so this is true without a check.
 */
@get:RequiresApi(23)
internal val Activity.hasNotificationsPermission: Boolean get() =
    Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
    ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED

@get:RequiresApi(23)
internal val Activity.hasBluetoothPermission: Boolean get() {
    // Starts true so that below API 31 no check is made; from API 31 on, both connect and
    // advertise must be granted.
    var hasPermission = true
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        hasPermission = (ContextCompat.checkSelfPermission(
            this, Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED
                &&
            ContextCompat.checkSelfPermission(
                this, Manifest.permission.BLUETOOTH_ADVERTISE) == PackageManager.PERMISSION_GRANTED)
    }
    return hasPermission
}

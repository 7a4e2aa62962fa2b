/*
 * Default methods that ask Android for runtime permissions from an activity. Each request carries
 * its own request code, so the activity's result callback can tell camera (52), location (53),
 * Bluetooth (54) and notification (55) answers apart.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.Manifest
import android.app.Activity
import android.os.Build
import androidx.core.app.ActivityCompat

interface PermissionsHelper {
    fun requestLocationPermissions(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 53)
    }

    fun requestCameraPermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), 52)
    }

    fun requestNotificationPermission(activity: Activity) {
        ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 55)
    }

    fun requestBluetoothPermissions(activity: Activity) {
        // Bluetooth connect and advertise became runtime permissions in Android 12 (S), so on
        // older versions nothing is requested here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE), 54)
        }
    }

    // The names the card wallet screen calls: location first, then Bluetooth
    fun showPermissionRationale(activity: Activity) = requestLocationPermissions(activity)
    fun requestRequiredPermissions(activity: Activity) = requestBluetoothPermissions(activity)

    companion object {
    }
}

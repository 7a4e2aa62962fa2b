package ca.sollanor.eidmemobilesdk.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.core.content.ContextCompat
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

/**
 * Basic Location helper class used to retrieve location data from the device.
 *
 */
class LocationHelper {
    interface LocationListener {
        fun onLocationSuccess(location: Location)
        fun onLocationFailure(error: Exception)
    }

    companion object {
        /**
         * requestLocation for a listener: a location goes to onLocationSuccess, none (permission
         * missing, or the dialog cancelled or dismissed) to onLocationFailure.
         */
        fun requestLocation(context: Context, listener: LocationListener) {
            requestLocation(context) { location ->
                if (location != null) listener.onLocationSuccess(location)
                else listener.onLocationFailure(IllegalStateException("No location available"))
            }
        }


        @SuppressLint("MissingPermission")
        /**
         *  Requests a location from the Network provider and passes it to the callback.
         * @param context on which to retrieve the System location Service
         * @param callback function to be called once location has been retrieved.
         */
        fun requestLocation(context: Context, callback: ((Location?) -> Unit)?) {

            Log.d("LocationHelper", "TransferProgress: requesting location")
            // This is a copy, so the listener can null it after the first fix. The dialogs still
            // use the original callback.
            var localCallback = callback
            val locationManager =
                context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // Without fine location permission, no updates are registered. The request is not
            // retried after the dialog, so the caller must request again.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // No permission granted show dialog and return
                showLocationDialog(context, callback)
                return
            }

            // Captured by the listener and shared by every provider-disabled event of this one
            // request.
            var lastTime = 0L
            /**
             * Below Android Q, the location dialog is shown at most once per throttle interval.
             */
            val throttle = 5000L /* 5 seconds */
            // A minimum time of 1000 ms and a distance of 0 mean any change is reported.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER,
                1000 /* 1 second */,
                0f,
                object: android.location.LocationListener {
                    @SuppressLint("MissingPermission")
                    override fun onLocationChanged(location: Location) {
                        Log.d("LocationHelper", "TransferProgress: location changed")

                        localCallback?.let { it(location) }
                        // Unregistered after the first fix, so only one location is ever delivered
                        // per request.
                        locationManager.removeUpdates(this)
                        // this method can be called immediately, use local callback to
                        // ensure it is never called more than once.
                        @Suppress("UNUSED_VALUE")
                        localCallback = null
                    }

                    override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
                        Log.d("LocationHelper", "TransferProgress: status changed")
                    }

                    override fun onProviderEnabled(provider: String) {
                        Log.d("LocationHelper", "TransferProgress: provider enabled")
                    }

                    override fun onProviderDisabled(provider: String) {
                        Log.d("LocationHelper", "TransferProgress: provider disabled")
                        Log.d("GPSchecking", "onProviderDisabled " + provider)
                        val time = System.currentTimeMillis()

                        // Since lastTime starts at 0, the first event always passes. Below Q,
                        // disables at t=0, 3000 and 6000 ms show the dialog at 0 and 6000 only.
                        // From Q on, every disable shows it.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            if (time - lastTime <= throttle) {
                                return
                            }
                            lastTime = time
                        }
                        showLocationDialog(context) { location ->
                            locationManager.removeUpdates(this)
                            localCallback?.let { it(location) }
                            localCallback = null
                        }
                    }
                }
            )
        }

        /**
         * Presents a dialog request to activate location permission.
         * It will direct the user to the Settings context.
         */
        private fun showLocationDialog(context: Context, callback: ((Location?) -> Unit)?) {
            var pending = callback
            val notifyOnce: (Location?) -> Unit = { location -> pending?.let { it(location) }; pending = null }
            EidMeDialogBuilder(context)
                .setTitle(context.resources.getString(R.string.c5))
                .setMessage(context.resources.getString(R.string.d5))
                .setPositiveButton("Ok", { di, i -> openLocationSettings(context, di, i) })
                .setNegativeButton("Cancel", { di, i -> notifyCancelled(notifyOnce, di, i) })
                .setOnDismissListener { d -> notifyDismissed(notifyOnce, d) }
                .show()
        }
        private fun openLocationSettings(context: Context, di: DialogInterface, i: Int) {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            // Ok does not invoke the callback itself.
            context.startActivity(intent)
        }

        private fun notifyCancelled(callback: ((Location?) -> Unit)?, di: DialogInterface, i: Int) {
            // A null location tells the caller that no location is coming.
            callback?.let { it(null) }
        }

        private fun notifyDismissed(callback: ((Location?) -> Unit)?, di: DialogInterface) {
            callback?.let { it(null) }
        }
    }
}

/*
 * Reacts to a newly received location by comparing it with the last submitted one stored in
 * AppSettings. When the device is more than 1 km away, the cached verification result is cleared
 * and a fresh submit starts. Otherwise the fragment shows the existing verification result.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.location.Location
import androidx.appcompat.app.AppCompatActivity
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow

class SubmitLocationCallback(
        private val activity: AppCompatActivity,
        private val fragment: DocumentsFragment
): (Location?) -> Unit {
    fun onLocationReceived(it: Location?) {
        // A null location returns before the spinner is shown, so nothing happens at all.
        if (it == null)  {
            return
        }

        activity.showSpinner()

        // The stored value is split on a comma into latitude and longitude. A value without a
        // comma, or with parts that are not numbers, throws here.
        val latitude = AppSettings.lastSubmittedLocation.split(",")[0].toDouble()
        val longitude = AppSettings.lastSubmittedLocation.split(",")[1].toDouble()

        val oneLatitudeDegree  = 111.32
        val diffWithLatestLatitude = abs(it.latitude - latitude) * oneLatitudeDegree
        // km per degree of longitude shrinks with the cosine of the latitude
        val diffWithLatestLongitude = abs(it.longitude - longitude) * 40075.0 * cos(Math.toRadians(abs(it.latitude))) / 360.0
        // squared distance in km, compared against a 1 km radius
        val extentDistance = diffWithLatestLatitude.pow(2.0) + diffWithLatestLongitude.pow(2.0)

        // For example, moving 0.01 degrees north is 1.1132 km, which squares to about 1.24 and
        // triggers a resubmit. Moving 0.005 degrees gives about 0.31, so the stored result is
        // kept.
        if (extentDistance > 1.0) {
            AppSettings.tempVerificationResult = null
            fragment.onSubmitClicked()
            return
        }

        fragment.showVerificationResult()
    }

    override fun invoke(p1: Location?) {
        onLocationReceived(p1)
    }
}

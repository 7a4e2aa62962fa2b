/*
 * Screen that, when AppSettings.querySubmissionData is set, builds a submission through one chain
 * of callbacks. First the device location is requested, then phone info is updated with it, then
 * all stored PII is read and passed to ProofingService.buildSubmissionJson. The resulting JSON
 * goes to handleSubmissionResult. The isQuerying flag lets the chain start at most once per
 * fragment instance.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.location.Location
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.eidapis.proofingServices.ProofingService
import ca.sollanor.eidmemobilesdk.helpers.LocationHelper
import ca.sollanor.eidmemobilesdk.helpers.SubmissionHelper

import org.json.JSONObject

class QueryDataFragment : Fragment() {

    /**
     * Set when a query starts and never cleared here, so a later onViewCreated on the same
     * instance starts no second query.
     */
    private var isQuerying: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.H, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view?.findViewById<TextView>(R.id.N3)!!.text = getString(R.string.N)

        if (AppSettings.querySubmissionData) querySubmissionData()
    }

    private fun querySubmissionData() {
        if (isQuerying) return

        isQuerying = true

        Log.d("QueryDataFragment", "Starting")

        // With no context nothing is requested, but isQuerying is already true, so no later call
        // retries.
        context?.also {
            // A null Location is sent as "0,0"; otherwise latitude and longitude are joined with a
            // comma, for example "45.4,-75.7".
            LocationHelper.requestLocation(
                it
            ) { location: Location? ->
                val locationString = location?.let { "${it.latitude},${it.longitude}" } ?: "0,0"

                Log.d("QueryDataFragment", "Got location")

                SubmissionHelper.updatePhoneInfo(
                    locationString
                ) {
                    Log.d("QueryDataFragment", "Updated Phone Info")

                    // PII is read only after the phone info update finishes, so the submission
                    // reflects what is stored at that point.
                    RealmManager.getAllPII { piis: List<PIIObject> ->
                        Log.d("QueryDataFragment", "Got all PII")

                        val submission = ProofingService.buildSubmissionJson(piis, null)

                        Log.d("QueryDataFragment", "Returning")

                        handleSubmissionResult(submission)
                    }
                }
            }
        }
    }

    // The submission result is currently not used.
    private fun handleSubmissionResult(
        submissionResult: JSONObject
    ) {

    }

    companion object
}

/*
 * Shows the outcome of an identity verification as a list of per-measure pass or fail rows, and
 * picks the follow-up buttons from the pass state and the stored submission count. The result
 * comes either from setStoredResult before the view exists or from the RegistrationViewModel
 * results LiveData, and both paths go through updateView. On a pass the main button runs
 * completeRegistration, which needs unlocked key data, connectivity and, on API 33+, notification
 * permission before it requests issuance or verification claims.
 * IntegratedTransactionHelper.enabled is a shared re-entry guard: completeRegistration sets it
 * when a submission starts, and failures, dialog buttons and onPause clear it.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.method.LinkMovementMethod
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.EidMeActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.VerificationResultAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.dataModels.IssuanceFinishResult
import ca.sollanor.eidmemobilesdk.dataModels.SIPMeasure
import ca.sollanor.eidmemobilesdk.dataModels.VerificationResult
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.findEidMeMainFragment
import ca.sollanor.eidmemobilesdk.extensions.hasNotificationsPermission
import ca.sollanor.eidmemobilesdk.extensions.removeBackFromActionBar
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.extensions.toBytes
import ca.sollanor.eidmemobilesdk.helpers.IntegratedTransactionHelper
import ca.sollanor.eidmemobilesdk.helpers.IssuanceHelper
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SubmissionViewModel
import ca.sollanor.eidmemobilesdk.viewModels.ActiveRequestViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import org.json.JSONObject
import java.util.Locale

class VerificationFragment : Fragment(), PermissionsHelper {

    companion object {
    }

    /**
     * Set through setStoredResult; when non-null at view creation it is rendered directly, and the
     * view model is not observed.
     */
    private var storedResult: VerificationResult? = null

    private lateinit var registrationViewModel: RegistrationViewModel
    /**
     * Assigned only by the results observer in onViewCreated; the claims branch of
     * completeRegistration writes into it, so that branch depends on the observer having fired
     * first.
     */
    private lateinit var verificationResult: VerificationResult

    /**
     * Set when completeRegistration stops to ask for notification permission, so onResume can
     * check again and replay the click on the complete button.
     */
    private var retryOnResume = false

    /**
     * Does nothing while notifications are enabled at system level; both dialog buttons clear the
     * shared guard flag so a later attempt is not stopped by the check in completeRegistration.
     */
    private fun showNotificationPermissionDialog() {
        if (!NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()) {
            context?.let { ctx ->
                EidMeDialogBuilder(ctx)
                    .setTitle(R.string.m5)
                    .setMessage(R.string.N2)
                    .setPositiveButton(R.string.r) { _, _ ->
                        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                            // Needed because the settings screen is started with the application
                            // context semantics of a separate task rather than inside this
                            // activity's back stack.
                            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // A "package" URI naming this app opens its own details page in system
                            // settings instead of a generic list.
                            data = Uri.fromParts("package", requireContext().packageName, null)
                        }
                        startActivity(intent)
                        Log.d("VerificationFragment","Setting to False 1")
                        IntegratedTransactionHelper.enabled = false
                    }
                    .setNeutralButton(R.string.e) { _, _ ->
                        Log.d("VerificationFragment","Setting to False 2")
                        IntegratedTransactionHelper.enabled = false
                    }
                    .show()
            }
        }
    }

    /**
     * Returns early when the fragment is detached; otherwise sets the status text, rebuilds the
     * result list and toggles buttons; a failure below the retry limit shows the retry button i5,
     * while a failure at or above it shows b0, hides the back arrow and disables the progress
     * button.
     */
    private fun updateView(result: VerificationResult) {
        val context = context ?: return

        // Stays null on a pass, so the assignment below clears any previously saved failed result.
        var base64: String? = null
        if (!result.pass) {
            val helpText = when (AppSettings.numSubmits > Constants.retryLimit) {
                true -> R.string.b3
                false -> R.string.r3
            }

            view?.findViewById<TextView?>(R.id.N4)?.text = getString(helpText)
            // Timestamp stored alongside the Base64 copy of the failed result so the two can be
            // read back together.
            AppSettings.tempVerificationResultSavedAt = System.currentTimeMillis()
            base64 = Base64.encodeToString(result.toBytes(), Base64.NO_WRAP)
        }

        AppSettings.tempVerificationResult = base64
        // The info dialog shows the item detail when pass is true or null, and the description
        // only when pass is explicitly false.
        view?.findViewById<RecyclerView?>(R.id.p5)?.adapter = VerificationResultAdapter(context, getAdapterItems(result),
            object : VerificationResultAdapter.Listener {
                override fun onItemInfoRequested(item: VerificationResultAdapter.AdapterItem) {
                    EidMeDialogBuilder(context)
                        .setTitle(item.title)
                        .setMessage(if (item.pass != false) item.detail else item.description)
                        .setNegativeButton((getString(R.string.q))) {d, _ -> d.dismiss() }
                        .show()
                }
            })
        if (result.pass) {
            AppSettings.passedAtTime = System.currentTimeMillis()
            // With in-person verification enabled, a pass hides every other action and leaves only
            // the complete button S visible.
            if (AppSettings.enableVerifyInPerson) {
                view?.findViewById<Button?>(R.id.S)?.visibility = View.VISIBLE
                view?.findViewById<Button?>(R.id.i5)?.visibility = View.GONE
                view?.findViewById<Button?>(R.id.Y)?.visibility = View.GONE
                view?.findViewById<AppCompatTextView?>(R.id.D5)?.visibility = View.GONE
                view?.findViewById<AppCompatTextView?>(R.id.B5)?.visibility = View.GONE
                view?.findViewById<TextView?>(R.id.N4)?.text = getString(R.string.a3)
            }
            // The click handler is attached only on a pass; on a failure S is made invisible and
            // has no handler.
            view?.findViewById<Button?>(R.id.S)?.setOnClickListener {
                completeRegistration()
            }
        } else {
            view?.findViewById<Button?>(R.id.S)?.visibility = View.INVISIBLE
            // Retry limit reached: the user can no longer go back or retry, only continue to the
            // failure screen or the in-person option.
            if (AppSettings.numSubmits >= Constants.retryLimit) {
                view?.findViewById<TextView?>(R.id.N4)?.text = getString(R.string.b3)
                view?.findViewById<Button?>(R.id.Y)?.visibility = View.GONE
                if (AppSettings.enableVerifyInPerson) {
                    view?.findViewById<AppCompatTextView?>(R.id.B5)?.also { vipButton ->
                        vipButton.visibility = View.VISIBLE
                        vipButton.movementMethod = LinkMovementMethod.getInstance()
                        // The span's click callback opens VerifyInPersonFragment as a dialog, and
                        // LinkMovementMethod above is what makes the span clickable.
                        vipButton.text = Utils.createVerifyInPersonSpan(requireContext()) {
                            VerifyInPersonFragment().show(parentFragmentManager, "VIP")
                        }
                    }
                }
                view?.findViewById<Button?>(R.id.p0)?.visibility = View.GONE
                view?.findViewById<Button?>(R.id.i5)?.visibility = View.GONE
                view?.findViewById<Button?>(R.id.b0)?.visibility = View.VISIBLE
                removeBackFromActionBar()
                // The cast throws if the host activity is not an AppCompatActivity.
                RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, false)
            } else {
                view?.findViewById<Button?>(R.id.i5)?.visibility = View.VISIBLE
                view?.findViewById<Button?>(R.id.b0)?.visibility = View.GONE
                view?.findViewById<Button?>(R.id.p0)?.visibility = View.GONE
                view?.findViewById<AppCompatTextView?>(R.id.B5)?.visibility = View.GONE
            }
            Log.d("VerificationFragment","Results failed")
        }
    }

    /**
     * Returns true only when the permission is already held; otherwise it starts either the
     * explanation dialog or the system request and returns false so the caller defers the work;
     * also returns false when detached.
     */
    private fun ensureNotificationPermission() : Boolean {
        if (activity == null) { return false }
        if (!requireActivity().hasNotificationsPermission) {
            // shouldShowRequestPermissionRationale is true after an earlier denial, so the user is
            // sent to settings instead of being asked again.
            if  (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                showNotificationPermissionDialog()
            } else {
                requestNotificationPermission(requireActivity())
            }
            return false
        } else {
            return true
        }
    }

    /**
     * The checks run in this order: key data, connectivity, notification permission, the re-entry
     * guard, and only then the network work, so an early return never leaves the guard flag set.
     */
    private fun completeRegistration() {
        val viewModel = ViewModelProvider(requireActivity())[AppLockViewModel::class.java]
        val encryptedClaims = viewModel.keyData.value

        // Without key data it unlocks first and calls itself again from the unlock callback, which
        // rechecks every gate.
        if (encryptedClaims == null) {
            viewModel.unlock {
                completeRegistration()
            }
            return
        }
        // A true return means the offline state was handled there, so this attempt ends.
        if (Utils.handleOfflineState(context)) {
            return
        }
        // POST_NOTIFICATIONS is a runtime permission only from API 33, so older devices skip this
        // step.
        if (Build.VERSION.SDK_INT >= 33 && !ensureNotificationPermission()) {
            retryOnResume = true
            return
        }

        // Blocks a second tap while a submission is running; the flag is set just below, before
        // any asynchronous call.
        if (IntegratedTransactionHelper.enabled) {
            return
        }

        IntegratedTransactionHelper.enabled = true

        // If the view model holds no helper nothing is sent, and the guard flag stays true until
        // onPause or another reset clears it.
        val eidApi =
            ViewModelProvider(activity as AppCompatActivity)[SubmissionViewModel::class.java].helper.value

        eidApi?.also { api ->
            Log.d("VerificationFragment","Submission complete - complete reg = ${AppSettings.shouldDoCompleteRegistration}")
            if (AppSettings.shouldDoCompleteRegistration) {
                // Each step runs in the previous step's callback: open the post-registration realm
                // with the key data, delete its contents, then request issuance.
                PostRegRealmManager.openTheRealm(encryptedClaims) {
                    PostRegRealmManager.deleteAll {
                        api.requestIssuance { result ->
                            Log.d("VerificationFragment", "Handling transaction - Expected:${AppSettings.expectIntegratedTransaction} Data:${result?.integratedTransactionData == null} ")
                            Log.d("VerificationFragment", "Do full issuance callback ${result == null}")
                            // A null result is treated as failure, and the guard is released so
                            // the user can retry.
                            if (result == null) {
                                IntegratedTransactionHelper.enabled = false
                                return@requestIssuance
                            }

                            // Both the setting and the returned transaction data must be present
                            // to start the integrated transaction; otherwise the guard is released
                            // and the main fragment receives the issuance result.
                            if (AppSettings.expectIntegratedTransaction && result.integratedTransactionData != null) {
                                Log.d("VerificationFragment", "Handling transaction")
                                handleFinishResult(result)
                            } else {
                                IntegratedTransactionHelper.enabled = false

                                parentFragmentManager.findEidMeMainFragment()
                                    ?.onIssuanceFinish(result)
                            }
                        }
                    }
                }
            } else {
                Log.d("VerificationFragment","shouldDoCompleteRegistration: ${AppSettings.shouldDoCompleteRegistration}")
                // Each claim keeps its type name and raw value bytes, and is marked salted when
                // its salt bytes are non-empty.
                api.requestVerificationClaims { claims: List<Eidme.Claim> ->
                    verificationResult.claims = claims.map {
                        VerificationResult.VerifiableClaim(
                            it.type.name,
                            it.value.toByteArray(),
                            !it.salt.value.isEmpty
                        )
                    }
                    Utils.resetTransferState()
                    parentFragmentManager.findEidMeMainFragment()?.onVerified(verificationResult)
                }
            }
        }
    }

    /**
     * Clears the guard and posts the dialog to the main looper because it is called from
     * asynchronous callbacks; status 499 gets its own title and message, and any other code, for
     * example 500, gets the H4 text followed by " 500".
     */
    private fun showSubmissionError(context: Context, e: EidAPI.HTTPError) {
        IntegratedTransactionHelper.enabled = false
        val statusCode = e.statusCode

        Handler(Looper.getMainLooper()).post {
            val builder = EidMeDialogBuilder(context)
            val (title, message) = when (statusCode) {
                499 -> Pair(context.getString(R.string.k5), context.getString(R.string.L2))
                else -> Pair(context.getString(R.string.H4) + " " + statusCode, context.getString(R.string.a2))
            }

            // Showing can fail if the context is no longer usable, so the error is only logged.
            try {
                builder
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(getString(R.string.q)) { _, _ ->

                    }
                    .show()
            } catch (ex: Exception) {
                Log.e("VerificationFragment","Failed to show error $e")
            }
        }
    }

    /**
     * The overall row always comes first, followed by individual measures; as a side effect a pass
     * resets numSubmits to zero.
     */
    private fun getAdapterItems(verificationResult: VerificationResult) : List<VerificationResultAdapter.SIPScore> {
        val items = mutableListOf<VerificationResultAdapter.SIPScore>()
        items.add(VerificationResultAdapter.SIPScore(SIPMeasure.SIP_MEASURE_OVERALL, verificationResult.pass))
        if (verificationResult.pass) {
            AppSettings.numSubmits = 0
        }

        val results = verificationResult.toJsonArray()
        val collected = mutableListOf<VerificationResultAdapter.SIPScore>()
        for (i in 0 until results.length()) {
            val measure = results[i] as JSONObject
            val measureID = measure.optInt("measure_id")
            // Registration station measures are never listed.
            if (SIPMeasure.fromValue(measureID) == SIPMeasure.SIP_MEASURE_ID_REGISTRATION_STATION) {
                continue
            }
            val measureName = measure.optString("name")
            measure.optDouble("result")
            measure.optDouble("threshold")

            val outcome = measure.optString("outcome")

            Log.d("TEMP", "Result for $measureName is $outcome")

            // NA variants drop the row entirely; any other outcome string, including an empty one,
            // counts as a failure.
            val pass = when (outcome) {
                "NA", "N/A", "N_A" -> null
                "PASS" -> true
                else -> false
            }

            if (pass != null) {
                collected.add(VerificationResultAdapter.SIPScore(SIPMeasure.fromValue(measureID), pass))
            }
        }

        // Booleans sort false before true, so failed measures come first, with ties ordered by
        // label; for FAIL C, PASS A, FAIL B the order becomes FAIL B, FAIL C, PASS A; labels are
        // null when detached, and nulls sort first.
        items.addAll(collected.sortedWith(compareBy({ it.pass }, { context?.let { ctx -> SIPMeasure.getLabel(ctx, it.measure) } })))
        return items
    }

    /**
     * Shows a spinner, clears pending requests, then on the main thread finishes issuance and
     * starts the integrated transaction; success hands the transaction to ActiveRequestViewModel,
     * and an error clears the guard and shows the error dialog.
     */
    private fun handleFinishResult(result: IssuanceFinishResult) {
        showSpinner(requireActivity() as AppCompatActivity)

        EidMeActivity.setRequests(ArrayList())

        Log.d("VerificationFragment","handling transaction ${result.salts}")

        Handler(Looper.getMainLooper()).post {
            IssuanceHelper.onIssuanceFinish(requireActivity() as AppCompatActivity, result) {
                Log.d("VerificationFragment","Got issuance finish result")
                AppSettings.registered = false
                // A missing transaction_uuid is passed on as an empty string.
                IntegratedTransactionHelper.startTransaction(result.integratedTransactionData?.get("transaction_uuid") ?: "", { transaction ->
                    // Make sure this runs on the main thread
                    Handler(Looper.getMainLooper()).post {
                        val vm = ViewModelProvider(requireActivity())[ActiveRequestViewModel::class.java]
                        vm.setTransaction(transaction)
                    }
                }, { error ->
                    Log.d("VerificationFragment","Setting to False 3")
                    IntegratedTransactionHelper.enabled = false

                    context?.also {
                        showSubmissionError(it, error)
                    }
                })
            }
        }
    }

    /**
     * Only takes effect when called before onViewCreated, which is where storedResult is read.
     */
    fun setStoredResult(storedResult: VerificationResult) {
        this.storedResult = storedResult
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar home arrow behaves like the back button, and the call is still passed on to
        // super.
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        // Leaving the screen always releases the guard, so a submission that never reported back
        // cannot block later attempts.
        IntegratedTransactionHelper.enabled = false
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // retryOnResume is cleared only once permission is granted, so the check repeats on every
        // resume until then.
        if (retryOnResume) {
            if (Build.VERSION.SDK_INT >= 33 && !ensureNotificationPermission()) {
                return
            }
            retryOnResume = false
            // Replays the user's tap, which re-enters completeRegistration through the listener
            // that updateView attaches on a pass.
            requireView().findViewById<View>(R.id.S).callOnClick()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        RegistrationProgressViewModel.postButtonEnabled(activity as AppCompatActivity, true)
        RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 7)
        (activity as? AppCompatActivity)?.supportActionBar?.show()

        // Matches updateView: at the retry limit there is no way back.
        if (AppSettings.numSubmits >= Constants.retryLimit) {
            removeBackFromActionBar()
        } else {
            addBackToActionBar()
        }

        view.findViewById<RecyclerView?>(R.id.p5)?.layoutManager = LinearLayoutManager(context)

        if (storedResult == null) {
            registrationViewModel = ViewModelProvider(activity as AppCompatActivity)[RegistrationViewModel::class.java]
            registrationViewModel.results.observe(viewLifecycleOwner) {
                verificationResult = VerificationResult.fromJson(it)
                updateView(verificationResult)
            }
        } else {
            // A stored result gets an extra notice dialog only while retries remain.
            if (AppSettings.numSubmits < Constants.retryLimit) {
                EidMeDialogBuilder(requireContext())
                    .setTitle(R.string.K5)
                    .setMessage(R.string.q3)
                    .setPositiveButton(R.string.q) { _, _ ->

                    }
                    .show()
            }
            updateView(storedResult!!)
        }

        // The help icon is hidden unless enabled, but its click handler is attached either way.
        if (AppSettings.enableLearnMoreButton) {
            view.findViewById<ImageView>(R.id.q2).visibility = View.VISIBLE
        }

        view.findViewById<ImageView>(R.id.q2).setOnClickListener {
            // Picks the French help page when the device language is "fr", and the default page
            // otherwise.
            Utils.showHelpSheet(parentFragmentManager, (if (Locale.getDefault().language == "fr")   "https://docs.vendor.example/fr/guide.html#resultats-de-la-verification-d-identite-2" else "https://docs.vendor.example/guide.html#identity-verification-results-2"))
        }

        view.findViewById<Button>(R.id.Y).setOnClickListener {
            Utils.showSupportDialog(requireActivity())
        }

        view.findViewById<Button>(R.id.b0).setOnClickListener {
            parentFragmentManager.replaceMainContent(AbsoluteFailureFragment(), "Failure max num of submits exceeded")
        }

        // Retrying means going back to the previous step.
        view.findViewById<Button>(R.id.i5).setOnClickListener {
            activity?.onBackPressed()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot must be false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.Z, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

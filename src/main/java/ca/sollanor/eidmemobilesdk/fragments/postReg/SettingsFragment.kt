/*
 * Shows build and environment details, lets the user toggle post-registration flags kept in
 * PostRegSettings, and offers ways to clear data. onViewCreated fills in the app version, a short
 * server label and the native and claim library versions, then calls setupControls. setupControls
 * sets every switch from PostRegSettings before it attaches the listeners that write each change
 * straight back. Clearing goes to the host through Listener, either at once or after a
 * confirmation dialog, while a separate button clears app data through Utils.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.Switch

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import ca.sollanor.sollanor_image_understanding.Native.sollanorImageProcessing
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

import java.util.regex.Pattern

class SettingsFragment : Fragment() {
    /**
     * Must be set by the host before either clear button is tapped.
     */
    lateinit var listener: Listener

    interface Listener {
        fun onClearRequested()
        fun onClearConfirmed()
    }

    private fun setupPlaceholder() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        // The version and the server label share one try block, so a NameNotFoundException skips
        // the server label as well.
        try {
            val packageInfo =
                context?.packageManager?.getPackageInfo(context?.packageName ?: "", 0)

            // Get app version
            val appVersion = packageInfo?.versionName
            requireView().findViewById<AppCompatTextView>(R.id.v5)?.text = appVersion

            // Set env we're pointing to
            val urlText = AppSettings.eidServer
            val pattern = "https://(.*?).eidserver.example"
            val regex = Pattern.compile(pattern)
            val matcher = regex.matcher(urlText)
            if (matcher.find()) {
                requireView().findViewById<AppCompatTextView>(R.id.M0)?.text = matcher.group(1)
            } else {
                requireView().findViewById<AppCompatTextView>(R.id.M0)?.text = urlText
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        // Any exception from the version calls is caught here, so setupControls still runs.
        try {
            requireView().findViewById<AppCompatTextView>(R.id.T1).text = sollanorImageProcessing.getVersion()
            requireView().findViewById<AppCompatTextView>(R.id.J3).text = ClaimUtils.getVersion()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        setupControls()
    }

    /**
     * Each change handler writes straight to the shared PostRegSettings object; only the
     * static-code handler also touches the view.
     */
    fun onAllowEditsChanged(allowEdits: Boolean) {
        PostRegSettings.allowEdits = allowEdits
    }

    fun onWarnExpiredChanged(warnExpired: Boolean) {
        PostRegSettings.warnAboutExpiredDocuments = warnExpired
    }

    fun onFakeCborSaltChanged(fakeCborSalt: Boolean) {
        PostRegSettings.fakeCBORSalt = fakeCborSalt
    }

    fun onFakeCborValueChanged(fakeCborValue: Boolean) {
        PostRegSettings.fakeCBORValue = fakeCborValue
    }

    fun onStaticCodeChanged(staticCode: Boolean) {
        PostRegSettings.staticCode = staticCode
        updateStaticCodeSwitch(staticCode)
    }

    fun updateStaticCodeSwitch(staticCode: Boolean) {
        // Posted to the main thread. The listener is removed while isChecked is set, so the change
        // does not call onStaticCodeChanged again, which would post another update and repeat
        // without end. The listener is then attached again.
        Handler(Looper.getMainLooper()).post {
            requireView().findViewById<Switch>(R.id.L4).setOnCheckedChangeListener(null)
            requireView().findViewById<Switch>(R.id.L4).isChecked = staticCode
            requireView().findViewById<Switch>(R.id.L4).setOnCheckedChangeListener { _, isChecked ->
                onStaticCodeChanged(isChecked)
            }
        }
    }

    fun setupControls() {
        // Initial states are set before any listener is attached, so setting up the switches
        // writes nothing back to PostRegSettings.
        requireView().findViewById<Switch>(R.id.l).isChecked =
            PostRegSettings.allowEdits

        requireView().findViewById<Switch>(R.id.L4).isChecked =
            PostRegSettings.staticCode

        requireView().findViewById<Switch>(R.id.k1).isChecked =
            PostRegSettings.fakeCBORValue

        requireView().findViewById<Switch>(R.id.j1).isChecked =
            PostRegSettings.fakeCBORSalt

        requireView().findViewById<Switch>(R.id.f1).isChecked =
            PostRegSettings.warnAboutExpiredDocuments

        // Passes the clear straight to the host with no confirmation, unlike the dialog-guarded
        // button below.
        requireView().findViewById<AppCompatButton>(R.id.A2).setOnClickListener {
            listener.onClearRequested()
        }

        requireView().findViewById<Switch>(R.id.f1).setOnCheckedChangeListener { _, isChecked ->
            onWarnExpiredChanged(isChecked)
        }

        requireView().findViewById<Switch>(R.id.L4).setOnCheckedChangeListener { _, isChecked ->
            onStaticCodeChanged(isChecked)
        }

        requireView().findViewById<Switch>(R.id.l).setOnCheckedChangeListener { _, isChecked ->
            onAllowEditsChanged(isChecked)
        }

        requireView().findViewById<Switch>(R.id.k1).setOnCheckedChangeListener { _, isChecked ->
            onFakeCborValueChanged(isChecked)
        }

        requireView().findViewById<Switch>(R.id.j1).setOnCheckedChangeListener { _, isChecked ->
            onFakeCborSaltChanged(isChecked)
        }

        setupPlaceholder()

        // Hide unused settings rows
        requireView().findViewById<RelativeLayout>(R.id.z2)
            .visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.N1)
            .visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.k)
            .visibility = View.GONE

        requireView().findViewById<RelativeLayout>(R.id.K4)
            .visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.i1)
            .visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.i1)
            .visibility = View.GONE
        requireView().findViewById<RelativeLayout>(R.id.d5)
            .visibility = View.GONE

        // Needs an AppCompatActivity host, because the cast is unchecked.
        requireView().findViewById<AppCompatButton>(R.id.b0).setOnClickListener {
            Utils.clearAppData(activity as AppCompatActivity)
        }

        // Only the positive button reaches onClearConfirmed; the negative one just closes the
        // dialog.
        requireView().findViewById<AppCompatButton>(R.id.l5).setOnClickListener {
            if (context == null) return@setOnClickListener

            EidMeDialogBuilder(context!!)
                .setTitle(R.string.F)
                .setMessage(R.string.o3)
                .setPositiveButton(R.string.F) { _, _ ->
                    listener.onClearConfirmed()
                }
                .setNegativeButton(R.string.e) { _, _ -> }
                .show()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_pr_settings, container, false)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Shows a consent screen where the user must pass the app lock before registration can continue.
 * Progress 1 is posted as soon as the view exists. The continue button runs unlock on the
 * AppLockViewModel shared across the host activity. On success it records hasUnlocked in
 * AppSettings, notifies the listener and posts progress 2. On failure, and only when the device
 * has no secure lock screen, it offers a dialog that opens the system security settings.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

class UnlockConsentFragment: Fragment() {

    /**
     * Set by the host before the button is pressed. If it is null, a successful unlock still saves
     * the flag and the progress, but nothing is notified.
     */
    var listener: UnlockConsentListener? = null
    /**
     * Fetched again on each access. The provider is scoped to the host activity, so every access
     * returns the same instance that other fragments of that activity see. The cast requires an
     * AppCompatActivity host.
     */
    private val appLockViewModel: AppLockViewModel
        get() =
            ViewModelProvider(
                activity as AppCompatActivity
            ).get(AppLockViewModel::class.java)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // progress at 1
        RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 1)

        // used to check whether the device is secured when unlocking fails
        val mKeyguardManager : KeyguardManager = requireContext().getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager

        val appCompatActivity = activity as? AppCompatActivity
        appCompatActivity?.supportActionBar?.show()
        // Customize the activity's ActionBar title
        appCompatActivity?.supportActionBar?.title = getString(R.string.t0)
        val button = requireView().findViewById<Button>(R.id.k5)
        button.setOnClickListener {
            onContinueClicked(mKeyguardManager, it)
        }
    }

    private fun onContinueClicked(mKeyguardManager: KeyguardManager, it: View) {
        Log.d("UnlockConsent", "Unlock Continue")

        // A failed unlock on a device that is already secure shows nothing, so the user can just
        // press continue again.
        appLockViewModel.unlock { result ->
            if (result != AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) {
                Log.d("UnlockConsent", "isdeviceSecure: " + mKeyguardManager.isDeviceSecure)
                if (!mKeyguardManager.isDeviceSecure) {
                    EidMeDialogBuilder(requireContext())
                        .setTitle(R.string.g0)
                        .setMessage(R.string.f0)
                        .setPositiveButton(R.string.r) { dIh, i -> this.onSettingsClicked(dIh, i)}
                        .setNeutralButton(R.string.e) {dIh, i -> this.onCancelClicked(dIh, i)}
                        .show()
                }

            } else {
                // Saved before the listener runs, so code reached from onConsentGranted already
                // sees the flag as true.
                AppSettings.hasUnlocked = true
                listener?.onConsentGranted()

                // progress at 2
                RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 2)
            }
        }
    }

    private fun onSettingsClicked(dIh: DialogInterface, i: Int) {
        val intent = Intent(Settings.ACTION_SECURITY_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent)
    }

    private fun onCancelClicked(dIh: DialogInterface, i: Int) {
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.X, container, false)
    }

    interface UnlockConsentListener {
        fun onConsentGranted()
    }

    companion object {
    }
}

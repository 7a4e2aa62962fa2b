/*
 * A full-screen modal that keeps the app covered until the user taps it and the app-lock view
 * model reports a successful authentication. On creation it sets a static visible flag and turns
 * accessibility off through an activity-scoped view model. A tap calls unlock, which on success
 * turns accessibility back on and unlocks the pre- or post-registration data store with the view
 * model's key data. It then posts a dismiss to the main looper and tells the main fragment and any
 * wallet fragments. onDismiss clears the static flag again.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageButton
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.extensions.findEidMeMainFragment
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.fragments.digitalWallet.WalletRootFragment
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AccessibilityViewModel
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import java.util.Locale

/**
 * A full screen fragment which covers up all other fragments & explicitly needs to be unlocked
 */
class LockScreenFragment : FullscreenModalFragment {
    /**
     * Layout resource returned by getLayoutId; R.layout.y when the no-argument constructor is
     * used.
     */
    private val layoutId: Int

    /**
     * Both view models are fetched from the activity in onViewCreated, so they are shared with
     * other fragments of that activity; reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appLockViewModel: AppLockViewModel
    lateinit var accessibilityViewModel: AccessibilityViewModel

    /**
     * Constructor
     */
    @JvmOverloads
    constructor(layoutId: Int = R.layout.y) {
        this.layoutId = layoutId
    }

    // Shared across instances so callers can tell whether a lock screen is currently showing
    companion object {
        /**
         * One flag for all instances: onCreateView sets it and onDismiss clears it, so it reflects
         * whichever instance acted last.
         */
        private var visible: Boolean = false
        val isShowing: Boolean
            get() = LockScreenFragment.visible
    }

    /**
     * Looked up again on each access and may be null, which is why callers use safe calls.
     */
    private val mainFragment: EIDMeMainFragment?
        /**
         * Find the main fragment
         */
        get() {
            return parentFragmentManager.findEidMeMainFragment()
        }

    /**
     * Set once a dismiss has been posted and never reset for this instance; after that both
     * requestRemoval and unlock return at once.
     */
    private var unlockScheduled = false

    /**
     * Trigger a close in the next update
     */
    private fun requestRemoval() {
        if (unlockScheduled) {
            return
        }
        unlockScheduled = true
        // The dismiss runs on a later pass of the main looper instead of inside the calling
        // callback.
        val handler: Handler = Handler(Looper.getMainLooper())
        handler.post {
            this.dismiss()
        }
    }

    /**
     * Unlock the app
     */
    private fun unlock() {
        if (unlockScheduled) {
            return
        }
        // Only SOLLANOR_MOBILE_AUTH_SUCCESS continues; any other code leaves the screen up with
        // unlockScheduled still false, so another tap retries.
        appLockViewModel.unlock() { rc ->
            Log.d("LockScreenFragment", "Unlocked rc ${rc}")
            if (rc == AuthProvider.AuthResult.SOLLANOR_MOBILE_AUTH_SUCCESS) {
                Log.d("LockScreenFragment", "Unlocked reset the unlock timer")
                this.mainFragment?.resetAutoLockTimer()
                Log.d("EIDMeMainFragment", "Lock screen not visible and not accessible")
                // Undoes the setEnabled(false) from onViewCreated.
                accessibilityViewModel.setEnabled(true)
                try {
                    // Unregistered: the pre-registration store is unlocked with the activity and
                    // key. Registered: the post-registration store is unlocked only while its
                    // realm is null, otherwise dismissal is requested at once. A null keyData
                    // makes !! throw NullPointerException, which this catch does not handle.
                    if (!AppSettings.getRegistered()) {
                        RealmManager.unlockData(
                            requireActivity(), appLockViewModel.keyData.value!!
                        ) {
                            requestRemoval()
                            Log.d("LockScreenFragment", "removed this first")
                        }
                    } else {
                        if (PostRegRealmManager.isRealmNull()) {
                            PostRegRealmManager.unlockData(
                                appLockViewModel.keyData.value!!
                            ) {
                                requestRemoval()
                                Log.d("LockScreenFragment", "removed this first")
                            }
                        } else {
                            requestRemoval()
                            Log.d("LockScreenFragment", "removed this second")
                        }
                    }
                } catch (ex: IllegalStateException) {
                    Log.d("LockScreenFragment", "Failed to remove fragment")
                }
                // Called here without waiting for the unlockData callbacks to run.
                this.mainFragment?.onUnlocked()
                Log.d("LockScreenFragment", "Got unlock")
                // Every sibling WalletRootFragment in the parent manager is notified.
                val frags = parentFragmentManager.fragments
                frags.forEach {
                    if (it is WalletRootFragment) {
                        Log.d("LockScreenFragment", "Triggering postreg unlock")
                        it.onAppUnlocked()
                    }
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        activity?.invalidateOptionsMenu()
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        // The cast throws ClassCastException if the host is not an AppCompatActivity.
        this.appLockViewModel = ViewModelProvider(activity as AppCompatActivity).get(AppLockViewModel::class.java)
        this.accessibilityViewModel = ViewModelProvider(activity as AppCompatActivity).get(AccessibilityViewModel::class.java)
        Log.d("LockScreenFragment", "fragment lock screen ")
        Log.d("EIDMeMainFragment", "Lock screen on resume, visible and accessible")
        // Stays off until a successful unlock.
        this.accessibilityViewModel.setEnabled(false)
        // A tap anywhere on the root view starts an unlock attempt.
        view.setOnClickListener {
            Log.d("LockScreenFragment", "Unlock clicked")
            this.unlock()
        }
        // Opens the help sheet, with the French guide when the default locale language is "fr" and
        // the other guide otherwise.
        requireView().findViewById<AppCompatImageButton>(R.id.C2).setOnClickListener {
            if (this.activity != null) {
                Utils.showHelpSheet(
                    this.parentFragmentManager, if (Locale.getDefault().language == "fr") "https://docs.vendor.example/fr/eid-me/guide.html" else "https://docs.vendor.example/eid-me/guide.html"
                )
            }
        }
    }

    /**
     * Handle stuff when dismissed
     */
    override fun onDismiss(dialog: DialogInterface) {
        LockScreenFragment.visible = false
        super.onDismiss(dialog)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Let's disable the options menu

        this.setHasOptionsMenu(false)
        this.setMenuVisibility(false)
        // Marked visible when the view is created, before the base class builds it.
        LockScreenFragment.visible = true
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

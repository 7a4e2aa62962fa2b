/*
 * Wipes a user's local registration state: preferences, settings, cookies, the U2F state and the
 * Realm stores. unregister runs the wipe on an IO coroutine, chaining each store's deletion
 * through completion callbacks. It then moves to the main looper, where finishUnregister relocks
 * the app and either runs the caller's callback or removes the identity-transfer view.
 * unregisterUser first asks the server to unregister the phone, then falls through to unregister
 * on every listener outcome. showUnregisterDialog confirms with the user and picks either that
 * server path or an in-place local wipe. clearScannedData empties the stores without closing them
 * or touching the app lock.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.DialogInterface
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.data.realm.mdlRealm.MDLRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.data.realm.transactionHistory.TransactionHistoryRealmManager
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.PostregUnregisterService
import ca.sollanor.eidmemobilesdk.eidapis.postregServices.PostregUnregisterServiceListener
import ca.sollanor.eidmemobilesdk.fragments.EIDMeMainFragment
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner
import ca.sollanor.eidmemobilesdk.viewModels.showSpinnerWithText
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmemobilesdk.views.IdentityTransferView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object UnregisterHelper {


    /**
     * Runs on an IO coroutine. The stores are wiped one after another, each deleted and then
     * closed inside the previous one's completion callback, so no store is closed or cleared
     * before the one before it has finished.
     */
    // Asked for when the server turns a request away with 415: the local registration is cleared
    fun unregisterForUpgrade(activity: AuthActivity) = unregister(activity = activity)

    /**
     * fragment is only used when idTransfer is true. In that case callback is never invoked,
     * because finishUnregister takes the identity-transfer branch instead.
     */
    fun unregister(fragment: Fragment? = null, activity: AuthActivity, idTransfer:Boolean=false, callback: () -> Unit={} ) {
        Log.d("UnregisterHelper", "start deleting data")
        // A new scope is created per call and is not bound to the activity's lifecycle, so the
        // wipe keeps running even if the activity goes away.
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("UnregisterHelper", "start async part")
            // Preferences, settings and cookies are cleared before the Realm chain starts, so they
            // are gone even if a later store's completion never fires. In that case
            // finishUnregister is never reached.
            val mainFragment2 = EIDMeMainFragment.getAppU2F()
            mainFragment2?.reset()
            AppSettings.clearPreferences()
            PostRegSettings.clear2()
            EidAPI.clearCookies()
            RealmManager.delete {
                RealmManager.closeRealm()
                PostRegRealmManager.delete {
                    PostRegRealmManager.closeRealm()
                    TransactionHistoryRealmManager.delete {
                        TransactionHistoryRealmManager.closeRealm()
                        MDLRealmManager.deleteRealm {
                            MDLRealmManager.closeRealm()
                            Utils.clearAppData(activity as AppCompatActivity) {
                                // The completion may arrive on a background thread.
                                // finishUnregister uses ViewModelProvider and fragment state, so
                                // it is posted to the main looper.
                                Handler(Looper.getMainLooper()).post {
                                    finishUnregister(activity, idTransfer, callback, fragment)
                                }
                            }
                        }
                    }
                }
            }
        }

    }
    /**
     * Same behaviour as unregisterPre, under another name.
     */
    fun unregisterPreReg(activity: AuthActivity, callback: (() -> Unit)? = null) = unregisterPre(activity, callback)

    /**
     * Only the preregistration Realm is emptied and closed here; the post-reg, transaction history
     * and MDL stores are left in place. These calls block the IO coroutine in order, unlike the
     * callback chain in unregister.
     */
    fun unregisterPre(activity: AuthActivity, callback: (() -> Unit)? = null ) {
        Log.d("UnregisterHelper", "start deleting data")
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("UnregisterHelper", "start async part")
            AppSettings.clearPreferences()
            PostRegSettings.clear2()
            EidAPI.clearCookies()
            EIDMeMainFragment.getAppU2F()?.reset()
            RealmManager.deleteAll()
            RealmManager.closeRealm()
            Utils.clearAppData(activity as AppCompatActivity)

            // The app lock ViewModel and startActivity need the main thread.
            withContext(Dispatchers.Main) {
                Log.d("UnregisterHelper", "start ui part")
                val appLockViewModel = ViewModelProvider(activity)[AppLockViewModel::class.java]
                appLockViewModel.relock(activity)
                // With no callback, resetOnOpen is set before the activity relaunches itself with
                // the intent it was started with. With a callback, that callback decides what
                // happens next. The spinner is shown after either branch.
                if (callback == null) {
                    AppSettings.resetOnOpen = true
                    activity.startActivity(activity.getIntent())
                } else {
                    callback()
                }
                showSpinner(activity)
            }
        }
    }
    fun unregisterUser(
        activity: AuthActivity, callback: () -> Unit = {}
    ) {
        Log.d("UnregisterHelper", "UNREGISTER CALLED")
        showSpinnerWithText(activity, activity.getString(R.string.ttl_unregister))
        // Local data is cleared whatever the server answers
        val unregistrationService =
            PostregUnregisterService(object : PostregUnregisterServiceListener {
                // A null fragment and the default idTransfer of false mean finishUnregister always
                // reaches the caller's callback on this path.
                override fun onUnregistered() {
                    unregister(null,activity) {callback()}
                }

                // Each failure path, including the HTTP, RPC and auth cases below, routes back to
                // onUnregistered.
                override fun onUnregisterFailed() {
                    onUnregistered()
                }

                override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
                    onUnregistered()
                }

                override fun onRpcError(service: EidAPI, error: JSONRPCException) {
                    onUnregistered()
                }

                // The rollback function is not used, so no re-authentication is attempted before
                // the local wipe.
                override fun onAuthRequired(rollback: (runnable: Runnable) -> Unit) {
                    onUnregistered()
                }
            })

        // If phoneUUID is null, the method returns here without sending a request or clearing any
        // local data.
        unregistrationService.unregister(PostRegSettings.phoneUUID ?: return)
    }
    /**
     * Asks for confirmation, then unregisters a registered user or wipes the local data of an unregistered one.
     */
    fun showUnregisterDialog(activity: AuthActivity) {
        // Without a main fragment there is no context for the dialog, so nothing is shown.
        val fragment = Utils.getMainFragment2() ?: return
        val dialogContext = fragment.requireContext()
        EidMeDialogBuilder(dialogContext).setTitle(R.string.unregister_dialog_title)
            .setMessage(R.string.unregister_dialog_message)
            .setPositiveButton(R.string.unregister_dialog_confirm) { _: DialogInterface, _: Int ->
                if (AppSettings.registered) {
                    unregisterUser(activity)
                } else {
                    AppSettings.hasUnlocked = false
                    EIDMeMainFragment.getAppU2F()?.reset()
                    AppSettings.clearPreferences()
                    PostRegSettings.clear2()
                    EidAPI.clearCookies()
                    // Each store is wrapped in its own try, so one failing deletion is logged and
                    // the remaining stores are still attempted. The post-reg and transaction
                    // history stores are closed before deleteAll; the preregistration and MDL
                    // stores are not closed.
                    try {
                        RealmManager.deleteAll()
                    }
                    catch (e: Exception){
                        Log.d("UnregisterHelper", "Failed to delete Realm")
                    }
                    try {
                        PostRegRealmManager.closeRealm()
                        PostRegRealmManager.deleteAll()
                    }
                    catch (e: Exception){
                        Log.d("UnregisterHelper", "Failed to delete Post-Reg Realm")
                    }
                    try {
                        TransactionHistoryRealmManager.closeRealm()
                        TransactionHistoryRealmManager.deleteAll()
                    }
                    catch (e: Exception){
                        Log.d("UnregisterHelper", "Failed to delete Transaction Realm")
                    }
                    try {
                        MDLRealmManager.deleteAll()
                    }
                    catch (e: Exception){
                        Log.d("UnregisterHelper", "Failed to delete MDL Realm")
                    }
                    // The fragment is marked unregistered even if some store deletions failed
                    // above.
                    fragment.setUnregistered(true)
                }
            }.show()
    }
    /**
     * All four stores are emptied but none are closed. Preferences and cookies are cleared too,
     * but the app is not relocked. callback runs on the main thread once everything has finished.
     */
    fun clearScannedData(callback: () -> Unit){
        CoroutineScope(Dispatchers.IO).launch {
            Log.d("UnregisterHelper", "start async part")
            EIDMeMainFragment.getAppU2F()?.reset()
            AppSettings.clearPreferences()
            PostRegSettings.clear2()
            EidAPI.clearCookies()
            RealmManager.deleteAll()
            PostRegRealmManager.deleteAll()
            TransactionHistoryRealmManager.deleteAll()
            MDLRealmManager.deleteAll()

            withContext(Dispatchers.Main){
                callback()
            }


        }
    }
    // END UNREGISTRATION
    private fun finishUnregister(
        activity: AuthActivity,
        idTransfer: Boolean,
        callback: () -> Unit,
        fragment: Fragment?
    ){
        // Runs on the main thread: relock the app, reset the main fragment, show the spinner, then
        // reset the registration flags. The flags are set before the callback so it sees the
        // unregistered state.
        val appLockViewModel =
            ViewModelProvider(activity)[AppLockViewModel::class.java]
        appLockViewModel.relock(activity)
        Utils.getMainFragment2()?.resetApp()
        showSpinner(activity)
        AppSettings.resetOnOpen = true
        AppSettings.hasBeenRegistered = false
        if (idTransfer) {
            Log.d("UnregisterHelper", "remove id transfer view")
            // A second post defers removal of the transfer view to a later main-loop message,
            // after the current relock and reset have completed.
            Handler(Looper.getMainLooper()).post{
                removeIdTransferView(fragment, activity)
            }

        }
        else{
            callback()
        }
    }
    private fun removeIdTransferView(
        fragment: Fragment?,
        activity: AuthActivity
    ){
        // The transfer fragment is dismissed only when one was passed in.
        if (fragment != null) {
            BeginIdentityTransferHelper.dismissIdentityTransferFragment(
                fragment, activity.supportFragmentManager
            )
        }
        // Only an IdentityTransferView triggers a relaunch of the activity with its original
        // intent. Other fragments are just dismissed.
        if(fragment is IdentityTransferView){
            Log.d("UnregisterHelper", "remake activity on the hosting app")
            activity.startActivity(activity.getIntent())
        }
    }
}

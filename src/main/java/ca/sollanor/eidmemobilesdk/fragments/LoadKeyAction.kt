/*
 * Runs after authentication succeeds. It copies the current key from the fragment's app-lock view
 * model into the shared holder, then passes it to the fragment.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.util.Log
import app.auth.AuthProvider
import kotlin.jvm.internal.Ref

class LoadKeyAction(
    // Holder shared with the caller
    private val key: Ref.ObjectRef<ByteArray?>,
    private val fragment: EIDMeMainFragment
) : (AuthProvider.AuthResult) -> Unit {

    /**
     * The auth result is not read; only the view model's current key is used.
     */
    override fun invoke(authResult: AuthProvider.AuthResult) {
        loadKeyAndContinue()
    }

    private fun loadKeyAndContinue() {
        Log.d("EIDMeMainFragment", "key null line 423")

        // The holder is filled before onKeyLoaded runs, so the caller sees the key by then. A null
        // key makes the !! below throw.
        key.element = fragment.appLockViewModel.keyData.value
        fragment.onKeyLoaded(key.element!!)
    }
}

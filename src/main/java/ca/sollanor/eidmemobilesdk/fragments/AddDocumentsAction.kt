/*
 * Starts a document upload for the given subject, email and code, and moves to the documents
 * screen when the service finishes. A listener handles the three failure paths: an auth-required
 * signal retries through the fragment, an RPC error shows a dialog, and an HTTP 415 unregisters
 * the user.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.util.Log
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.regServices.AddDocumentsService
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.preReg.DocumentsFragment
import ca.sollanor.eidmemobilesdk.helpers.ErrorDialogHelper
import ca.sollanor.eidmemobilesdk.helpers.UnregisterHelper
import app.auth.AuthActivity

class AddDocumentsAction(
    private val fragment: EIDMeMainFragment,
    private val subject: String,
    private val email: String,
    private val code: String
) : () -> Unit {
    override fun invoke() {
        addDocuments()
    }

    private fun addDocuments() {
        // The trailing lambda is the service's last constructor argument. It replaces the main
        // content with DocumentsFragment, so that screen appears only on that path and not after
        // any listener error.
        val addDocs =
            AddDocumentsService(object : EidAPI.EidAPIListener {
                override fun onAuthRequired(rollback: (Runnable) -> Unit) {
                    Log.e("AddDocuments", "Bad state counter")
                    // Hands rollback a Runnable that resubmits through fragment.submitDocuments
                    // with the same subject, email and code. Whether and when it runs is up to
                    // rollback.
                    rollback(Runnable { updateDocuments(fragment, subject, email, code) })
                }

                override fun onRpcError(service: EidAPI, error: JSONRPCException) {
                    Log.e("AddDocuments", error.message)
                    ErrorDialogHelper.showError(error, fragment.requireContext())
                }

                override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
                    Log.d("TransferProgress", "HTTP Error ${error.statusCode} 2")
                    Log.e("AddDocuments", error.message)
                    // Only status 415 leads to unregistering, which needs the hosting activity to
                    // be an AuthActivity or the cast throws. Any other status is only logged.
                    if (error.statusCode == 415) {
                        UnregisterHelper.unregisterUser(fragment.requireActivity() as AuthActivity)
                    }
                }
            }) {
                Log.d("EIDMeMainFragment", "Attaching Docs Frag 3")
                fragment.parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
            }
        Log.d("EIDMeMainFragment", "Calling update docs")
        // Nothing is sent until this call; building the service above only wires the callbacks.
        addDocs.beginAddDocuments(subject, email, code)
    }

    private fun updateDocuments(
        fragment: EIDMeMainFragment,
        subject: String,
        email: String,
        code: String
    ) {
        fragment.submitDocuments(subject, email, code)
    }
}

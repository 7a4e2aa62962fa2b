/*
 * Shows a fullscreen modal that starts in-person registration for the stored registration email,
 * and receives that service's results as its InPersonRegStartListener. Pressing the start button
 * sends the request. Its callback posts populateViews to the main looper, which rewrites the texts
 * to show the email in bold and hides the button. RPC errors go to ErrorDialogHelper. HTTP errors
 * show a title and message dialog, except 415, which unregisters instead. The layout id comes from
 * the constructor and is handed to FullscreenModalFragment through getLayoutId.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.auth.AuthActivity as SollanorAuthActivity
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.eidapis.EidAPI
import ca.sollanor.eidmemobilesdk.eidapis.jsonRPC.JSONRPCException
import ca.sollanor.eidmemobilesdk.eidapis.regServices.InPersonRegStartListener
import ca.sollanor.eidmemobilesdk.eidapis.regServices.InPersonRegStartService
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.helpers.ErrorDialogHelper
import ca.sollanor.eidmemobilesdk.helpers.UnregisterHelper
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

class VerifyInPersonFragment @JvmOverloads constructor(private val layoutId: Int = R.layout.a0) : FullscreenModalFragment(), InPersonRegStartListener {

    override fun onAuthRequired(rollback: (Runnable) -> Unit) {
        Log.d("VerifyInPersonFragment", "State counter unmatched")
    }
    override fun onRpcError(service: EidAPI, error: JSONRPCException) {
        Log.d("VerifyInPersonFragment", "ERROR: ${error.code} ${error.errorMessage}")
        ErrorDialogHelper.showError(error, requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        val toolbar = requireView().findViewById<Toolbar>(R.id.F5)
        toolbar.inflateMenu(R.menu.a)

        val button = requireView().findViewById<Button>(R.id.E4)
        button.setOnClickListener {
            this.onStartClicked(it)
        }

        toolbar.setOnMenuItemClickListener { menuItem ->
            onMenuItemSelected(menuItem)
        }
    }

    override fun onHttpError(service: EidAPI, error: EidAPI.HTTPError) {
        Log.d("TransferProgress", "HTTP Error ${error.statusCode} 6")

        // A 415 unregisters the user instead of showing a dialog. This requires the host activity
        // to be a SollanorAuthActivity, or the cast throws.
        if (error.statusCode == 415) {
            UnregisterHelper.unregisterUser(requireActivity() as SollanorAuthActivity)
            return
        }

        this.showErrorDialog(error.title, error.message)
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    private fun showErrorDialog(title: String, message: String) {
        // If the fragment is no longer attached, the dialog is skipped without any message.
        val ctx = context ?: return
        EidMeDialogBuilder(ctx)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.q, this::dismissDialog)
            .show()
    }

    private fun dismissDialog(dialog: DialogInterface, whichButton: Int) {
        dialog.dismiss()
    }

    private fun onStartClicked(view: View) {
        // The fragment passes itself as the listener, so failures of this request arrive in
        // onRpcError and onHttpError above.
        val startService = InPersonRegStartService(this)
        // This throws if regEmail is unset. populateViews does nothing if the view is gone
        // when the posted call runs.
        startService.sendRequest(AppSettings.regEmail!!, callback = {
            // need to push setup fragment populations to main thread
            val mainThreadHandler = Handler(Looper.getMainLooper())
            mainThreadHandler.post(this::populateViews)
        })
    }

    private fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return when (menuItem.itemId) {
            R.id.b -> {
                // Goes through the dialog's own back handling, so the modal closes as it would for
                // the system back key. When no dialog is present, the call is skipped but the
                // event is still reported as handled.
                this.dialog?.onBackPressed()
                true // indicate that you've handled the event
            }
            else -> false // otherwise, don't handle it at all
        }
    }

    private fun populateViews() {
        if (view == null) return
        // The same string replaces both the body heading and the toolbar title.
        val h1 = requireView().findViewById<TextView>(R.id.Z4)
        h1.text = getString(R.string.r4)
        val headerText = requireView().findViewById<Toolbar>(R.id.F5).findViewById<TextView>(R.id.G5)
        headerText.text = getString(R.string.r4)
        val text = getString(R.string.I) + " " + AppSettings.regEmail + ". " + getString(R.string.J)
        val spannableString = SpannableStringBuilder(text)

        // Bold the email within the text
        val start = text.indexOf(AppSettings.regEmail!!)
        // With SPAN_INCLUSIVE_EXCLUSIVE, text later inserted at the start of the span becomes
        // bold, while text inserted at its end does not.
        spannableString.setSpan(
            StyleSpan(Typeface.BOLD),
            start, // start of the section to be bolded
            start + AppSettings.regEmail!!.length,   // end of the section to be bolded
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )

        val txtView = requireView().findViewById<TextView>(R.id.t5)
        txtView.text = spannableString

        // Hide the start button
        val startButton = requireView().findViewById<Button>(R.id.E4)
        // GONE also removes the button from the layout, and once hidden it cannot send another
        // request.
        startButton.visibility = View.GONE
    }

    companion object {

    }
}

/*
 * Runs a full-screen modal about identity transfer with close and help actions. Closing resets
 * PostRegSettings.begunIdentityTransferAt to 0 before dismissing quietly. Help opens a help sheet
 * whose page is chosen by the device language. showImageView may be called from any thread; it
 * posts onImageShown to the main looper so that the visibility change happens on the UI thread.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.helpers.Utils
import java.util.Locale

class IdentityTransferViewModalFrag : FullscreenModalFragment() {

    override fun getLayoutId(): Int = R.layout.K0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.requireView().findViewById<Button>(R.id.q).setOnClickListener { view ->
            onCloseClicked(view)
        }
        // The help icon is made visible only when enabled, but its click listener is attached
        // either way.
        if (AppSettings.enableLearnMoreButton) {
            this.requireView().findViewById<ImageView>(R.id.l2).visibility = View.VISIBLE
        }
        this.requireView().findViewById<ImageView>(R.id.l2).setOnClickListener { view ->
            onHelpClicked(view)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun onCloseClicked(view: View) {
        PostRegSettings.begunIdentityTransferAt = 0L
        dismissQuietly()
    }

    private fun onHelpClicked(view: View) {
        // Language code of the default locale; a French locale such as fr_CA gives "fr" and
        // selects the French page.
        val language = Locale.getDefault().language
        Utils.showHelpSheet(
            parentFragmentManager,
            if (language == "fr") "https://docs.example/fr/eid-me/guide.html#transfer-de-l-eid-2" else "https://docs.example/eid-me/guide.html#eid-transfer-2"
        )
    }

    private fun onImageShown() {
        Log.d("IdentityTransferView", "Switched to imageView")
        // Safe call, since the view may already be destroyed when the posted message runs.
        this.view?.findViewById<LinearLayout>(R.id.S1)?.visibility = View.VISIBLE
    }

    fun showImageView() {
        // This can happen on any thread - post this to the UI.
        val handler = Handler(Looper.getMainLooper())
        handler.post {
            onImageShown()
        }
    }

    companion object {

    }
}

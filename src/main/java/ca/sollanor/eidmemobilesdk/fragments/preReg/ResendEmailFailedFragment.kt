/*
 * Shown when resending the registration email fails. It offers a resend button, a help icon that
 * opens a help sheet chosen by language, and a text whose span opens the verify-in-person dialog.
 * The optional listener gets onResumed when the fragment is destroyed, so whoever set it can react
 * once this screen goes away.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.helpers.Utils
import java.util.Locale

class ResendEmailFailedFragment : Fragment() {
    interface Listener {
        fun onResumed()
    }

    private var listener:Listener? = null


    private fun onResendClicked(view: View) {
        Utils.resendEmail(activity as AppCompatActivity)
    }

    /**
     * Picks the French page only when the default locale language code is exactly fr. Every other
     * language gets the default page.
     */
    private fun onHelpClicked(view: View) {
        Utils.showHelpSheet(
            parentFragmentManager,
            if (Locale.getDefault().language == "fr")
                "https://docs.vendor.example/fr/guide.html#renvoyer-le-courriel-2"
            else
                "https://docs.vendor.example/guide.html#resend-email-2"
        )
    }

    private fun onVerifyClicked(view: View) {
        VerifyInPersonFragment().show(parentFragmentManager, "VIP")
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.b0).setOnClickListener(::onResendClicked)
        view.findViewById<ImageView>(R.id.g2).setOnClickListener(::onHelpClicked)

        // A tap on the span and a tap anywhere on the text view both open the same
        // verify-in-person dialog, tagged VIP.
        view.findViewById<AppCompatTextView>(R.id.B0).apply {
            text = Utils.createVerifyInPersonSpan(requireContext()) {
                VerifyInPersonFragment().show(parentFragmentManager, "VIP")
            }
        }.setOnClickListener(::onVerifyClicked)

        // When AppSettings.isEidStandard is false, the help icon is removed from the layout
        // entirely.
        if (!AppSettings.isEidStandard) view.findViewById<ImageView>(R.id.g2).visibility = View.GONE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.L, container, false)
    }

    /**
     * The listener is called in onDestroy rather than onDestroyView, so it fires once when the
     * fragment ends, not on each view teardown.
     */
    override fun onDestroy() {
        super.onDestroy()
        this.listener?.onResumed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

/*
 * Drives the email step of pre-registration. The user enters an address, it is checked against
 * Patterns.EMAIL_ADDRESS, and then it is passed to sendRegistrationEmail on the helper held by the
 * activity-scoped RegistrationViewModel. onViewCreated fetches that view model, wires every
 * listener and, if AppSettings already holds an email, sends it again at once. When the continue
 * button's request is refused, the user gets one free retry or a dialog saying when a resend is
 * allowed. AppSettings holds the shared state for this: the last request time and whether the free
 * change was used. The screen also builds a terms-and-privacy line with tappable links and icons.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.util.Patterns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.hideKeyboard
import ca.sollanor.eidmemobilesdk.extensions.openUrl
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The fragment keeps only the view model reference as state. Everything else is read from views or
 * from AppSettings each time it is needed.
 */
class EmailFragment : Fragment() {


    /**
     * Assigned in onViewCreated before isEmailAvailable is first called. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var registrationViewModel: RegistrationViewModel

    //region Validation
    /**
     * Validates an email and updates UI: error / cleared state.
     *
     * @return True if the email is valid
     */
    private fun validateEmail(): Boolean {
        val emailInput: String = requireView().findViewById<TextInputEditText>(R.id.V0).text.toString()
        // matches() needs the whole string to fit the pattern, so empty input also fails and shows
        // the error. Surrounding spaces make it fail too, because the raw text is checked here
        // before any trim.
        val isEmailFormatValid: Boolean = Patterns.EMAIL_ADDRESS.matcher(emailInput).matches()
        if (!isEmailFormatValid) {
            requireView().findViewById<TextInputLayout>(R.id.U0).error = getString(R.string.q2)
            return false
        } else {
            requireView().findViewById<TextInputLayout>(R.id.U0).error = null
            // Helper text is cleared along with the error, so a valid address leaves the layout
            // with no message under the field.
            requireView().findViewById<TextInputLayout>(R.id.U0).helperText = null
        }
        return true
    }
    //endregion

    //region Helper Methods
    /**
     * Requests the registration email; returns true when offline or when no helper is available
     */
    private fun isEmailAvailable(
        regEmail: String
    ): Boolean {
        // The result is true whenever Utils.handleOfflineState reports true, and also when the
        // helper is null. It is false only when a helper exists and sendRegistrationEmail returns
        // false. Callers read false as a refused request.
        if (Utils.handleOfflineState(context)) {
            return true
        } else {
            return registrationViewModel.helper.value?.sendRegistrationEmail(regEmail) ?: true
        }
    }

    /**
     * Opens the help sheet depending on locale default to en
     */
    private fun showEmailHelp(fragment: Fragment, view: View) {
        val userLang = Locale.getDefault().language
        // Any language other than French, including regional English variants, gets the default
        // page.
        val helpUrl = if (userLang == "fr") {
            "https://docs.sdk-vendor.example/fr/guide.html#fournissez-votre-adresse-courriel-2"
        } else {
            "https://docs.sdk-vendor.example/guide.html#provide-your-email-address-2"
        }
        Utils.showHelpSheet(fragment.parentFragmentManager, helpUrl)
    }
    //endregion

    //region UI Event Handlers
    /**
     * Handles continue button click callback
     */
    private fun onContinueClicked(fragment: Fragment, view: View) {
        // Nothing is sent unless validation passes, and a failed validation has already put the
        // error on the layout.
        if (validateEmail()) {
            val regEmail: String = requireView().findViewById<TextInputEditText>(R.id.V0).text.toString().lowercase(Locale.ROOT)
            if (!isEmailAvailable(regEmail.trim())) {
                // The first refusal uses up the free change. It resets the last request time to 0,
                // sets the flag and sends once more. Any later refusal from this button shows the
                // resend dialog instead.
                if (AppSettings.hasUsedFreeEmailChange) {
                    showResendErrorDialog()
                } else {
                    AppSettings.lastRegEmailRequest = 0
                    AppSettings.hasUsedFreeEmailChange = true
                    val regEmail: String = requireView().findViewById<TextInputEditText>(R.id.V0).text.toString().lowercase(Locale.ROOT)
                    isEmailAvailable(regEmail.trim())
                }
            }
        }
    }

    /**
     * Handles keyboard continue action (IME action Done)
     */
    private fun onEditorAction(fragment: Fragment, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // This path only acts on the Done action while handleOfflineState is false. It calls
        // sendRegistrationEmail directly and skips the refusal, free-change and dialog handling
        // used by the continue button.
        if (actionId == EditorInfo.IME_ACTION_DONE && !Utils.handleOfflineState(context)) {
            if (validateEmail()) {
                val regEmail: String =
                    requireView().findViewById<TextInputEditText>(R.id.V0).text.toString().lowercase(Locale.ROOT)
                registrationViewModel.helper.value?.sendRegistrationEmail(regEmail.trim())
            }
        }
        // Returning false leaves the event unconsumed, so the default IME handling for the action
        // still runs.
        return false
    }

    /**
     * Handles email editor focus loss
     */
    private fun onEmailFocusChanged(fragment: Fragment, view: View, hasFocus: Boolean) {
        // Losing focus hides the keyboard and shows any validation error at once, before the user
        // presses continue.
        if (!hasFocus) {
            view.hideKeyboard()
            validateEmail()
        }
    }
    //endregion

    //region UI Helpers
    /**
     * Sets clickable text for the terms of service and privacy policy links
     */
    private fun setupTermsSpans() {
        val termsIntro: CharSequence = resources.getString(R.string.g3)
        val termsAndEULA: CharSequence = resources.getString(R.string.z)
        val viewPrivacyTerms: CharSequence = resources.getString(R.string.A1)
        val privacyPolicy: CharSequence = resources.getString(R.string.s)
        // Each link text is followed by three spaces. The middle space, at the link's end plus 1,
        // later becomes an icon, so a plain space sits on each side of it. For example, a link
        // starting at 10 with length 5 covers 10 to 15, and its icon covers 16 to 17.
        val fullString = "$termsIntro $termsAndEULA   $viewPrivacyTerms $privacyPolicy   "
        val str = StringBuilder(fullString)
        // indexOf takes the first match. This assumes each link text does not already appear
        // earlier in the string, such as inside the intro text.
        val termsStart: Int = str.indexOf(termsAndEULA.toString())
        val privacyStart: Int = str.indexOf(privacyPolicy.toString())

        val spanTxt = SpannableStringBuilder(str)

        val clickableTerms: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                this@EmailFragment.openUrl(AppSettings.legalTermsURL)
            }

            // super applies the paint's standard link styling, then underline and colour are
            // overridden. The two span pairs differ only in underlining, so the icon is drawn
            // without an underline.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = resources.getColor(R.color.o, null)
            }
        }
        val clickableTermsNoUnderline: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                this@EmailFragment.openUrl(AppSettings.legalTermsURL)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.o, null)
            }
        }
        val clickablePrivacy: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                this@EmailFragment.openUrl(AppSettings.privacyURL)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                ds.color = resources.getColor(R.color.o, null)
            }
        }
        val clickablePrivacyNoUnderline: ClickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                this@EmailFragment.openUrl(AppSettings.privacyURL)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = resources.getColor(R.color.o, null)
            }
        }

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.i)
        // ImageSpan draws using the drawable's bounds, so the intrinsic size must be set first.
        // The !! throws if the resource cannot be loaded. Both icons share this one drawable.
        drawable!!.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)

        spanTxt.setSpan(clickableTerms, termsStart, termsStart + termsAndEULA.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanTxt.setSpan(
            ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
            termsStart + termsAndEULA.length + 1,
            termsStart + termsAndEULA.length + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The icon character also gets a clickable span, so tapping the icon opens the same URL as
        // the text.
        spanTxt.setSpan(
            clickableTermsNoUnderline,
            termsStart + termsAndEULA.length + 1,
            termsStart + termsAndEULA.length + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanTxt.setSpan(clickablePrivacy, privacyStart, privacyStart + privacyPolicy.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spanTxt.setSpan(
            ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE),
            privacyStart + privacyPolicy.length + 1,
            privacyStart + privacyPolicy.length + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spanTxt.setSpan(
            clickablePrivacyNoUnderline,
            privacyStart + privacyPolicy.length + 1,
            privacyStart + privacyPolicy.length + 2,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        requireView().findViewById<AppCompatTextView>(R.id.V4).setText(spanTxt)
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
        // transparent highlight stops a coloured box from showing on tap.
        requireView().findViewById<AppCompatTextView>(R.id.V4).setMovementMethod(LinkMovementMethod.getInstance())
        requireView().findViewById<AppCompatTextView>(R.id.V4).setHighlightColor(Color.TRANSPARENT)
    }

    /**
     * Display error when user tries to resend email within the allotted time
     */
    private fun showResendErrorDialog() {
        // In 24-hour mode the pattern follows the device locale. Otherwise "h:mm a" with Locale.US
        // gives text like "2:05 PM".
        val formatter = if (DateFormat.is24HourFormat(requireContext())){
            SimpleDateFormat("HH:mm", Locale.getDefault())
        } else {
            SimpleDateFormat("h:mm a", Locale.US)
        }
        // 6 * 60000 ms equals 360000 ms, which is six minutes. A request stored at 14:00 can be
        // sent again at 14:06. format receives the epoch milliseconds as a Long.
        val canResendTime = AppSettings.lastRegEmailRequest + 6 * 60000
        val formattedTime = formatter.format(canResendTime)
        val builder: AlertDialog.Builder = EidMeDialogBuilder(requireContext())
            .setTitle(R.string.T)
        // The string resource must contain a format placeholder that receives the formatted time.
        builder.setMessage(String.format(getString(R.string.U), formattedTime))
            .setPositiveButton(R.string.q) { dialog, which ->
                onResendDialogClick(dialog, which)
            }
            .show()
    }

    private fun onResendDialogClick(dialog: DialogInterface, which: Int) {
    }
    //endregion

    override fun onResume() {
        // Asks the host activity to rebuild its options menu each time this screen comes back to
        // the foreground.
        activity?.invalidateOptionsMenu()
        super.onResume()
    }

    /**
     * The view model is fetched before the stored-email request below, which depends on it. The
     * cast of context to AppCompatActivity throws if the host is any other activity type.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // add back button to action bar
        if (AppSettings.enableActionBar) {
            addBackToActionBar()
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.d)
        }
        // get a activityScoped reference to the RegistrationViewModel
        registrationViewModel = ViewModelProvider(context as AppCompatActivity).get(RegistrationViewModel::class.java)
        //allow button to be clickable
        RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, true)

        // A non-empty stored email is sent again as soon as the view is created. A refusal here
        // goes straight to the dialog, with no free retry and no change to AppSettings.
        val regEmail: String? = AppSettings.regEmail
        if (!regEmail.isNullOrEmpty()) {
            if (!isEmailAvailable(regEmail)) {
                showResendErrorDialog()
            }
        }
        // Register listeners
        // Show the learn more button if it is enabled
        if (AppSettings.enableLearnMoreButton) {
            // The icon is only made visible when the setting is on. Its click listener is attached
            // either way.
            requireView().findViewById<ImageView>(R.id.k2).visibility = View.VISIBLE
        }

        requireView().findViewById<ImageView>(R.id.k2).setOnClickListener { view -> showEmailHelp(this@EmailFragment, view) }

        requireView().findViewById<Button>(R.id.O4).setOnClickListener { view -> onContinueClicked(this@EmailFragment, view)}
        // A new phone taking over the identity: no e-mail is sent, the code is the one the other phone shows.
        requireView().findViewById<Button>(R.id.transfer_from_phone).setOnClickListener { view ->
            AppSettings.transferringIdentity = true
            // The transfer flag is set before the shared continue path runs. That path does the
            // same validation and request as the continue button.
            onContinueClicked(this@EmailFragment, view)
        }
        // Both colours are single-state lists, so the stroke and hint keep one colour whether or
        // not the field has focus.
        requireView().findViewById<TextInputLayout>(R.id.U0).setBoxStrokeColorStateList(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.c)))
        requireView().findViewById<TextInputLayout>(R.id.U0).setHintTextColor(ColorStateList.valueOf(ContextCompat.getColor(requireContext(), R.color.p)))
        requireView().findViewById<TextInputEditText>(R.id.V0).setOnEditorActionListener { view, actionId, event ->
            onEditorAction(this@EmailFragment, view, actionId, event)
        }
        requireView().findViewById<TextInputEditText>(R.id.V0).setOnFocusChangeListener  { view, hasFocus ->
            onEmailFocusChanged(this@EmailFragment, view, hasFocus)
        }
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        // Runs last because it needs the inflated view and the fragment's context.
        setupTermsSpans()
    }

    /**
     * attachToRoot is false because the fragment manager adds the returned view to the container
     * itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.q, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

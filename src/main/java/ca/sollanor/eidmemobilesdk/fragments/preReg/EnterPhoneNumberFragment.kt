/*
 * Provides the pre-registration screen where the user enters a mobile phone number. onCreateView
 * inflates the layout, and onViewCreated sets up the action bar, the help icon, the input
 * formatter and a prefill from the stored "phone_number_mobile" PII in the "phone_information"
 * group. Both the Next button and the keyboard Done key call saveAndContinue. That method loads
 * the group and its PIIs through nested RealmManager callbacks and validates the typed text. It
 * then either persists and moves to DocumentsFragment or shows an error dialog.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.helpers.PhoneNumberFormatTextWatcher
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import java.util.Locale

class EnterPhoneNumberFragment : Fragment() {
    private lateinit var registrationViewModel: RegistrationViewModel

    /**
     * Accepts an optional "+" with one or two country digits, then 3-3-4 digits, with optional
     * parentheses around the area code and optional single space, dot or hyphen separators. For
     * example, "+1 (555) 123-4567" and "5551234567" match, while "555-1234" does not.
     */
    private val phoneNumberRegex = "^(\\+\\d{1,2}\\s?)?\\(?\\d{3}\\)?[\\s.-]?\\d{3}[\\s.-]?\\d{4}$".toRegex()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (AppSettings.getEnableActionBar()) {
            // Add back button to action bar
            addBackToActionBar()
            // set the home button icon
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.d)
        }

        // region Initialization
        // Obtain the shared RegistrationViewModel instance from the hosting Activity
        registrationViewModel = ViewModelProvider(context as AppCompatActivity)[RegistrationViewModel::class.java]

        RegistrationProgressViewModel.postButtonEnabled(context as AppCompatActivity, true)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        // Visibility is only ever switched on here, so when the setting is off the icon keeps the
        // layout's own visibility; the click listener is attached in both cases.
        if (AppSettings.getEnableLearnMoreButton()) {
            requireView().findViewById<ImageView>(R.id.m2).visibility = View.VISIBLE
        }
        requireView().findViewById<ImageView>(R.id.m2).setOnClickListener {
            openHelpLink(it)
        }

        val textInputLayout = requireView().findViewById<TextInputEditText>(R.id.y3)
        // Built for its effect on the field; this fragment keeps no reference to it.
        PhoneNumberFormatTextWatcher(textInputLayout)
        // endregion

        RealmManager.getPIIsForGroup("phone_information", "c0_r0") { piis ->
            val pii = piis.first { it.identifier == "phone_number_mobile" }
            // A null stored value leaves the field empty.
            val piiValue = pii.value

            // Populate the field with existing data
            requireView().findViewById<TextView>(R.id.y3).text = piiValue ?: ""
        }

        requireView().findViewById<Button>(R.id.w3).setOnClickListener { onNextClicked(it) }

        // OnEditorActionListener allows us to check keyboard actions.
        // In this case, we're checking for the "Done" IME action.
        requireView().findViewById<TextInputEditText>(R.id.y3).setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE -> {
                    saveAndContinue()
                }
            }
            // Returning false leaves the action unconsumed, so the system's default Done handling
            // still runs after saving.
            false
        }
    }

    private fun onNextClicked(view: View?) {
        saveAndContinue()
    }

    /**
     * The view is not attached here (attachToRoot is false); the fragment manager adds it to the
     * container.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.r, container, false)
    }

    private fun saveAndContinue() {

        // Cleared before every save attempt, including attempts that fail validation.
        AppSettings.tempVerificationResult = null

        // Save the user input to the phone number piiObject
        RealmManager.getPIIGroup("phone_information", "c0_r0") { pG ->

            pG?.expanded = true
            pG?.selectable = false

            RealmManager.getPIIsForGroup("phone_information", "c0_r0") { piis ->
                val pii = piis.first { it.identifier == "phone_number_mobile" }
                pii ?: return@getPIIsForGroup

                // Only digits are stored, so "+1 (555) 123-4567" is saved as "15551234567".
                val piiValue = requireView().findViewById<TextInputEditText>(R.id.y3).text.toString().filter { it.isDigit() }

                pii.value = piiValue

                // Validation uses the raw, formatted text rather than the digits-only value.
                val inputText = requireView().findViewById<TextInputEditText>(R.id.y3).text.toString()
                val isValidPhoneNumber = phoneNumberRegex.matches(inputText)

                // On success the group is persisted first, then the PII, and only after that does
                // the main content switch to the documents screen.
                if (isValidPhoneNumber) {
                    RealmManager.updatePIIGroup(pG!!)
                    RealmManager.updatePII(pii)
                    parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
                } else {
                    // Show an error if the value is not a valid phone number.
                    val hasNullOrEmptyValue = pii.value.isNullOrBlank()
                    EidMeDialogBuilder(requireContext())
                        .setTitle(if (hasNullOrEmptyValue) R.string.F4 else R.string.q5)
                        .setMessage(if (hasNullOrEmptyValue) R.string.V1 else R.string.R2)
                        .setPositiveButton(R.string.q) { dialog, _ -> dialog.dismiss() }
                        .show()
                }
            }
        }
    }

    /**
     * Chooses the French help page when the default locale language is "fr", and the English page
     * otherwise.
     */
    private fun openHelpLink(view: View) {
        val helpLink = if (Locale.getDefault().language == "fr") "https://docs.vendor.example/fr/guide.html#entrez-votre-numero-de-telephone-mobile-2" else "https://docs.vendor.example/guide.html#provide-your-mobile-number-2"
        Utils.showHelpSheet(parentFragmentManager, helpLink)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object
}

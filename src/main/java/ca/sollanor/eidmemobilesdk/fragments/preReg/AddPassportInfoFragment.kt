/*
 * Shows the prompt to add a passport. It sets up the action bar, the progress button and the back
 * navigation from AppSettings flags, then styles a phrase in the body text and wires the buttons.
 * Continue fetches the "passport" PII group from RealmManager through a callback, selects it in
 * the activity-scoped SelectedDocumentViewModel and replaces the main content with
 * PassportScanFragment. The other-documents button instead posts progress 6 and moves to
 * DocumentsFragment. State passes between screens through the AppSettings flags and the activity's
 * view models.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.removeBackFromActionBar
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import androidx.lifecycle.ViewModelProvider
import java.util.Locale

class AddPassportInfoFragment : Fragment() {
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * This is the same lazy lookup as in the other fragments: a view missing from the hierarchy
     * returns null and is not cached.
     */
    fun findCachedView(viewId: Int): View? {
        var view: View? = viewCache[viewId]
        if (view == null) {
            view = getView()?.findViewById(viewId)
            if (view != null)
                viewCache[viewId] = view
        }
        return view
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_add_passport_info, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setHasOptionsMenu(true)
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        RegistrationProgressViewModel.postActive(activity as AppCompatActivity, true)
        // If scanning was skipped earlier, the button is enabled and back navigation is shown.
        // Otherwise the button stays disabled and the back arrow is removed.
        if (AppSettings.hasSkippedScanning) {
            RegistrationProgressViewModel.postButtonEnabled(
                requireActivity() as AppCompatActivity,
                true
            )
            addBackToActionBar()
        } else {
            RegistrationProgressViewModel.postButtonEnabled(
                requireActivity() as AppCompatActivity,
                false
            )
            removeBackFromActionBar()
        }

        // a default, non-styled copy my be required in the event of a missing subset
        val originalString = getString(R.string.lbl_add_passport_body)

        // This colours and underlines the IAL phrase, found with a case-insensitive search. If the
        // phrase is absent, indexOf gives -1, so setSpan is called with start -1 and throws, and
        // the catch returns the unstyled copy instead.
        val ialString: Spannable = try {
            val partToFind = getString(R.string.dlg_passport_ial)

            // set the initial index
            val ialIndex = originalString.indexOf(partToFind, 0, true)
            val spannableString = SpannableString(originalString)
            spannableString.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(requireContext(), R.color.link_text)),
                ialIndex,
                ialIndex + partToFind.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            // udpate the underline with type
            spannableString.setSpan(
                UnderlineSpan(),
                ialIndex,
                ialIndex + partToFind.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            spannableString
        } catch (e: Exception) {
            Log.d("AddPassportInfoFragment", "Index failed")
            SpannableString(originalString)
        }

        findCachedView(R.id.passportIALInfoTextView).let { passportIALInfoTextView ->
            (passportIALInfoTextView as TextView).setText(ialString, TextView.BufferType.SPANNABLE)
            // The spans only change appearance, so a tap anywhere on the text view, not just the
            // phrase, opens IALInformationFragment under the tag "IAL Info".
            passportIALInfoTextView.setOnClickListener {
                IALInformationFragment().show(parentFragmentManager, "IAL Info")
            }
        }

        findCachedView(R.id.continueButton).let { continueClick ->
            (continueClick as Button).setOnClickListener {
                AppSettings.hasPromptedPassport = true
                // The group arrives in a callback, and the !! below throws if it is null, so a
                // "passport" group is expected to exist.
                RealmManager.getPIIGroup("passport") { group ->
                    ViewModelProvider(requireActivity())[SelectedDocumentViewModel::class.java].selectDocument(group!!)
                    parentFragmentManager.replaceMainContent(PassportScanFragment(), "PassportScan")
                }
            }
        }

        // In non-standard mode, back navigation and the chevron are added even after
        // removeBackFromActionBar above, and the help icon is hidden.
        if (!AppSettings.isEidStandard) {
            addBackToActionBar()
            (activity as? AppCompatActivity)?.let { activity ->
                activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_chevron)
            }
            // hide the help button
            (findCachedView(R.id.passportLearnMoreButton) as ImageView).visibility = View.GONE
        }

        // The button is hidden only when no address is needed, at most one document is required
        // and none has been added. For example, required false, minimum 1 and count 0 hides it;
        // count 1 leaves it visible. INVISIBLE keeps its layout space.
        if (!AppSettings.isAddressRequired && AppSettings.minNumberOfDocsRequired <= 1 && AppSettings.documentCount < 1) {
            (findCachedView(R.id.orAddDocsButton) as Button).visibility = View.INVISIBLE
        }

        // The listener is attached even when the button is invisible, but an invisible view
        // receives no taps.
        findCachedView(R.id.orAddDocsButton).let { orAddDocsClick ->
            (orAddDocsClick as Button).setOnClickListener {
                AppSettings.hasPromptedPassport = true
                RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 6)
                parentFragmentManager.replaceMainContent(DocumentsFragment(), "DocumentsFragment")
            }
        }

        findCachedView(R.id.passportLearnMoreButton).let { fullHalfView ->
            (fullHalfView as ImageView).setOnClickListener {
                Utils.showHelpSheet(
                    parentFragmentManager,
                    if (Locale.getDefault().language == "fr") "https://docs.sdk-vendor.example/fr/eid-me/guide.html#numerisation-de-votre-passeport-2" else "https://docs.sdk-vendor.example/eid-me/guide.html#scanning-your-passport-2"
                )
            }
        }
    }

    /**
     * Resetting this flag makes the next view creation disable the button and remove the back
     * arrow, unless isEidStandard is false.
     */
    fun clearPassportFlag() {
        AppSettings.hasSkippedScanning = false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * Shows a failure result screen in the registration flow. On view creation it posts progress 7 and
 * an enabled button state through RegistrationProgressViewModel. It reveals a verify-in-person
 * link and a learn-more icon only when their AppSettings flags are set, and wires the support and
 * help actions. Views are found through a per-fragment cache that findCachedView fills lazily and
 * onDestroyView empties, so views from a destroyed hierarchy are not reused.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import java.util.Locale

class AbsoluteFailureFragment : Fragment() {
    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Returns the cached view, or looks it up under getView() and caches it. If the root view is
     * null or the id is absent, it returns null and caches nothing, so a later call tries again.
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
        val view = inflater.inflate(R.layout.fragment_absolute_failure, container, false)
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Both calls cast the host; a host that is not an AppCompatActivity throws
        // ClassCastException here.
        RegistrationProgressViewModel.postProgress(requireActivity() as AppCompatActivity, 7)
        RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, true)
        if (AppSettings.enableVerifyInPerson) {
            // The cast inside the block assumes the layout contains this view, since a null result
            // would fail the cast.
            findCachedView(R.id.verifyInPersonTextView).let { verifyInPersonTextView ->
                (verifyInPersonTextView as AppCompatTextView).movementMethod = LinkMovementMethod.getInstance()
                verifyInPersonTextView.visibility = View.VISIBLE
                verifyInPersonTextView.setText(
                    Utils.createVerifyInPersonSpan(requireContext()) {
                        // Tapping the span shows VerifyInPersonFragment on the parent manager
                        // under the tag " VIP Info".
                        VerifyInPersonFragment().show(
                            parentFragmentManager,
                            " VIP Info"
                        )
                    },
                    TextView.BufferType.SPANNABLE
                )
            }
        }
        if (AppSettings.enableLearnMoreButton) {
            // Unless the flag is set, the icon keeps its layout visibility, but the click listener
            // below is attached either way.
            findCachedView(R.id.resultLearnMoreButton).let { resultLearnMoreButton ->
                (resultLearnMoreButton as ImageView).visibility = View.VISIBLE
            }
        }
        findCachedView(R.id.contactSupportButton).let { contactSupportButton ->
            (contactSupportButton as Button).setOnClickListener {
                Utils.showSupportDialog(requireActivity())
            }
        }
        findCachedView(R.id.resultLearnMoreButton).let { resultLearnMoreButton ->
            (resultLearnMoreButton as ImageView).setOnClickListener {
                // The page is picked from the device default language: "fr" gets the French guide,
                // and every other language gets the English one.
                Utils.showHelpSheet(
                    parentFragmentManager,
                    if (Locale.getDefault().language == "fr") "https://docs.sdk-vendor.example/fr/eid-me/guide.html#resultats-de-la-verification-d-identite-2" else "https://docs.sdk-vendor.example/eid-me/guide.html#identity-verification-results-2"
                )
            }
        }
    }

    /**
     * Clearing after super drops references to the destroyed views, so a recreated view does not
     * get stale entries from findCachedView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * Asks for location permission before the registration flow continues, and shows a requirements
 * text with a clickable IAL phrase. The Allow button sets awaitingPermission. If location
 * permission is missing, it resets thirdPermission in the activity-scoped PermissionsViewModel and
 * requests it; otherwise it calls onContinueListener directly. An observer on thirdPermission
 * calls onContinueListener on a grant, and shows a dialog leading to the app settings when the
 * view model reports a permanent denial. Callers supply onContinueListener.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.hasLocationPermission
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.PermissionsViewModel
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import java.util.Locale

class AreYouHomeFragment : Fragment(), PermissionsHelper {
    /**
     * This is true only between an Allow tap and a grant, so the observer ignores updates at other
     * times, including the current value LiveData delivers when observation starts.
     */
    private var awaitingPermission = false

    @JvmField
    var viewCache: MutableMap<Int, View> = LinkedHashMap()
    fun clearViewCache() {
        viewCache.clear()
    }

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
        val view = inflater.inflate(R.layout.fragment_are_you_home, container, false)
        return view
    }

    /**
     * Callers replace this to move on; the default does nothing, so continuing has no effect until
     * it is set.
     */
    var onContinueListener: () -> Unit = {}

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (AppSettings.enableActionBar) {
            addBackToActionBar()
            (activity as? AppCompatActivity)?.let { activity ->
                activity.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_back_chevron)
            }
        }

        if (AppSettings.enableLearnMoreButton) {
            findCachedView(R.id.registrationLearnMoreButton).let { registrationLearnMoreButton ->
                (registrationLearnMoreButton as ImageView).visibility = View.VISIBLE
            }
        }
        findCachedView(R.id.registrationLearnMoreButton).let { registrationLearnMoreButton ->
            (registrationLearnMoreButton as ImageView).setOnClickListener {
                Utils.showHelpSheet(
                    parentFragmentManager,
                    if (Locale.getDefault().language == "fr") "https://docs.sdk-vendor.example/fr/eid-me/guide.html#ce-dont-vous-aurez-besoin-pour-commencer-2" else "https://docs.sdk-vendor.example/eid-me/guide.html#what-you-will-need-to-get-started-2"
                )
            }
        }

        RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 0)

        // The view model is scoped to the hosting activity through the context cast, so its values
        // outlive this fragment's view.
        val permissionsViewModel = ViewModelProvider(
            context as AppCompatActivity
        )[PermissionsViewModel::class.java]

        // The flag is reset on every view creation so a wait left over from an earlier view cannot
        // trigger a continue.
        awaitingPermission = false

        // Tied to the view lifecycle, so this observer is removed with the view, and
        // awaitingPermission decides whether an update acts.
        permissionsViewModel.thirdPermission.observe(viewLifecycleOwner) { granted ->
            if (awaitingPermission) {
                // The flag is cleared before continuing so a later true value does not call the
                // listener a second time.
                if (granted) {
                    awaitingPermission = false
                    onContinueListener()
                } else {
                    // A plain denial leaves awaitingPermission set, so a later grant still
                    // continues; only a permanent denial opens the settings dialog.
                    if (permissionsViewModel.permanentlyDenied.value == true) {
                        showPermissionDialog()
                    }
                }
            }
        }

        findCachedView(R.id.allowButton).let { allowClick ->
            (allowClick as Button).setOnClickListener {
                awaitingPermission = true
                // Only an explicit false triggers the request. If the activity is null, the
                // comparison is false and the flow continues without asking.
                if (activity?.hasLocationPermission == false) {
                    // The shared value is set to false before the request, so the observer
                    // continues only if a grant is reported again afterwards.
                    permissionsViewModel.setThirdPermission(false)
                    requestLocationPermissions(requireActivity())
                } else {
                    onContinueListener()
                }
            }
        }

        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        setupRequirementsText()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The phrase is located on lowercased copies using Locale.ROOT, so case differences still
     * match. A ClickableSpan over it opens IALInformationFragment. If the phrase is absent,
     * linkIndex is -1 and setSpan throws IndexOutOfBoundsException, which is caught; the text view
     * then keeps its layout text.
     */
    private fun setupRequirementsText() {
        val requirementsTextFull = getString(R.string.msg_requirements_3)
        val requirementsTextToLink = getString(R.string.ial_in_msg_requirements_3)

        try {
            // set the initial index
            val linkIndex =
                requirementsTextFull.lowercase(Locale.ROOT)
                    .indexOf(requirementsTextToLink.lowercase(Locale.ROOT))
            var spannableString = SpannableString(requirementsTextFull)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: android.view.View) {
                    IALInformationFragment().show(parentFragmentManager, " IAL Info")
                }

                // The span draws as a link: underlined and in the link_text colour.
                override fun updateDrawState(textPaint: TextPaint) {
                    super.updateDrawState(textPaint)
                    textPaint.isUnderlineText = true
                    textPaint.color = resources.getColor(R.color.link_text, null)
                }
            }, linkIndex, linkIndex + requirementsTextToLink.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            findCachedView(R.id.registrationRequirementsTextView).let { registrationRequirementsTextView ->
                (registrationRequirementsTextView as AppCompatTextView).setText(spannableString)
                // Without LinkMovementMethod the ClickableSpan would not get taps; the transparent
                // highlight removes the tint shown while the span is pressed.
                registrationRequirementsTextView.movementMethod = LinkMovementMethod.getInstance()
                registrationRequirementsTextView.highlightColor = Color.TRANSPARENT
            }
        } catch (e: IndexOutOfBoundsException) {
            e.printStackTrace()
        }
    }

    /**
     * No dialog appears if the fragment has no context. The positive button opens this package's
     * app-details settings in a new task; the neutral button does nothing beyond what the builder
     * does on a button press.
     */
    private fun showPermissionDialog() {
        this.context?.let { context ->
            EidMeDialogBuilder(context)
                .setTitle(R.string.instructions_location_permission_title)
                .setMessage(R.string.instructions_location_permission_message)
                .setPositiveButton(R.string.registration_action_open_settings) { dialog, _ ->
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        data = Uri.fromParts("package", context.packageName, null)
                    }
                    startActivity(intent)
                }
                .setNeutralButton(R.string.registration_action_ignore) { dialog, _ ->
                }
                .show()
        }
    }
}

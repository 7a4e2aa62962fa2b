/*
 * Shows the user's issued documents as cards: the first fills the width of a single frame, and the
 * rest go two per row in a grid below it. Gray placeholders are laid out first and replaced when
 * the activity-scoped documents LiveData delivers a non-empty list. Cards are rendered again
 * whenever a card generator reports its images are ready. Header controls open an options popup,
 * an IAL dialog and a QR action, which is gated on location and Bluetooth permissions. Register
 * and help requests go only to the listener set through setListener.
 */
package ca.sollanor.eidmemobilesdk.fragments.digitalWallet

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.transition.TransitionInflater
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.GridLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import android.widget.PopupMenu
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.MenuCompat
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.PostRegSettings
import ca.sollanor.eidmemobilesdk.dataModels.IssuedDocument
import ca.sollanor.eidmemobilesdk.extensions.hasLocationPermission
import ca.sollanor.eidmemobilesdk.extensions.hasBluetoothPermission
import ca.sollanor.eidmemobilesdk.extensions.openUrl
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.postReg.ManageIdFragment
import ca.sollanor.eidmemobilesdk.helpers.BeginIdentityTransferHelper
import ca.sollanor.eidmemobilesdk.helpers.CardGenerator
import ca.sollanor.eidmemobilesdk.helpers.PermissionsHelper
import ca.sollanor.eidmemobilesdk.helpers.ScreenSize
import ca.sollanor.eidmemobilesdk.helpers.UnregisterHelper
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmemobilesdk.viewModels.IssuedDocumentsViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder

import com.google.android.material.bottomsheet.BottomSheetBehavior

import app.auth.AuthActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Display Landing view with access to view credentials
 */

class SelectCardFragment : Fragment(), CardGenerator.Listener, PermissionsHelper {
    companion object
    /**
     * Set to true after every tap on the K3 button, whether or not the permission check passed.
     */
    private var permissionRequested: Boolean = false
    /**
     * Assigned in onViewCreated; onImagesReady and the card click handlers read it, so they must
     * not run before the view is created.
     */
    private lateinit var documentsViewModel : IssuedDocumentsViewModel
    /**
     * Fetched again each time the popup opens; because it is scoped to the activity, every fetch
     * returns the same instance.
     */
    private lateinit var appLockViewModel: AppLockViewModel
    /**
     * When null, register and help requests are dropped without any feedback.
     */
    private var listener: SelectCardFragmentListener? = null

    fun setListener(listener: SelectCardFragmentListener?) {
        this.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.S, container, false)
        return view
    }

    /**
     * Used when Bluetooth was denied before and the system will no longer show its own prompt, so
     * the only path left is the app's system settings page.
     */
    private fun showPermissionRequiredDialog() {
        val ctx = context ?: return
        EidMeDialogBuilder(ctx)
            .setTitle("Permission Required")
            .setMessage(R.string.W1)
            .setPositiveButton(R.string.h4) { _, _ ->
                // Open app settings so the user can grant permission manually
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // Needed because the settings screen is launched as a separate activity task
                    // from the dialog callback.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The package URI points the settings screen at this app's own details page.
                    data = Uri.fromParts("package", ctx.packageName, null)
                }
                startActivity(intent)
            }
            .setNeutralButton(R.string.e) { _, _ ->
            }
            .show()
    }

    /**
     * Builds the popup anchored to P0 and ties it to the app-lock state. While the popup is open,
     * a reauth with no key data closes it. The observer uses observeForever, which is not bound to
     * any lifecycle, so it is removed in the dismiss listener; otherwise it would stay registered
     * after the popup is gone.
     */
    private fun showOptionsMenu() {
        val popup = PopupMenu(requireContext(), requireView().findViewById<ImageView>(R.id.P0))
        appLockViewModel = ViewModelProvider(activity as AppCompatActivity).get(
            AppLockViewModel::class.java)
        // Observe the reauthActive LiveData from the ViewModel
        val reauthObserver = Observer { isReauthActive: Boolean? ->
            if (isReauthActive == true) {
                val keyData = appLockViewModel.keyData.value
                if (keyData == null) {
                    popup.dismiss()
                }
            }
        }
        appLockViewModel.reauthActive.observeForever(reauthObserver)
        popup.setOnDismissListener {
            appLockViewModel.reauthActive.removeObserver(reauthObserver)
        }
        popup.menuInflater.inflate(R.menu.d, popup.menu)
        MenuCompat.setGroupDividerEnabled(popup.menu, true)
        val item = popup.menu.findItem(R.id.J2)
        val itemTitle = item.title
        val spannable = SpannableString(itemTitle)
        val color = ContextCompat.getColor(requireContext(), R.color.l)
        // Flag 0 with the range 0 to length colors the whole title of J2 so it stands apart from
        // the other items.
        spannable.setSpan(ForegroundColorSpan(color), 0, spannable.length, 0)
        item.title = spannable
        popup.setForceShowIcon(true)
        // K2 and N2 are only switched on here; if a flag is off they keep whatever visibility the
        // menu resource gives them.
        if (AppSettings.enableLearnMoreButton){
            popup.menu.findItem(R.id.K2).isVisible = true
        }
        if (AppSettings.enableIdTransfer){
            popup.menu.findItem(R.id.N2).isVisible = true
        }
        // Every branch returns true, so any click, including an unknown item, counts as handled.
        popup.setOnMenuItemClickListener {
            val id = it.itemId
            if (id == R.id.J2) {
                val ctx = requireContext()
                EidMeDialogBuilder(ctx)
                    .setTitle(if (AppSettings.isEidStandard) getString(R.string.B4) else getString(R.string.A4))
                    .setMessage(if (AppSettings.isEidStandard) getString(R.string.P1) else getString(R.string.N1))
                    .setPositiveButton(R.string.l) { _, _ ->
                        UnregisterHelper.unregisterUser(requireActivity() as AuthActivity)
                    }
                    .setNegativeButton(R.string.e) { dialogInterface, _ ->
                        dialogInterface.dismiss()
                    }
                    .show()
                true
            } else if (id == R.id.K2) {
                val fragmentManager = parentFragmentManager
                // Only a French default locale gets the French guide; every other language gets
                // the English page.
                val url: String =  if (Locale.getDefault().language == "fr") {
                    "https://docs.vendor.example/fr/eid-me/guide.html#delivrance-de-l-identite-2"
                } else {
                    "https://docs.vendor.example/eid-me/guide.html#identity-issuance-2"
                }
                Utils.showHelpSheet(fragmentManager, url)
                true
            } else if (id == R.id.N2) {
                Log.d("SELECTCARDFRAGMENT", "TransferButtonClicked")
                BeginIdentityTransferHelper.beginIdentityTransfer(requireActivity() as AuthActivity)
                true
            } else if (id == R.id.manage_id) {
                parentFragmentManager.replaceMainContent(ManageIdFragment(), "ManageId")
                true
            } else {
                true
            }
        }
        popup.show()
    }

    /**
     * Adds one overlay for each claim whose type name is "expiry", matched case-insensitively,
     * once today is past that date. Both dates are compared at day precision, so the expiry day
     * itself still counts as valid and the overlay appears from the next day on. A document with
     * two expiry claims in the past gets two overlays.
     */
    private fun addExpiredOverlay(document: IssuedDocument, layout: FrameLayout) {
        for (claim in document.claims) {

            if (claim.type.name.equals("expiry", ignoreCase = true)) {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                // Throws ParseException if the claim value is not in yyyy-MM-dd form.
                val expiryDate = sdf.parse(claim.value.toStringUtf8())

                // Format the current date using the SimpleDateFormat instance
                val strDate: String = sdf.format(Date())

                // Parse the formatted date back into a Date object
                val currentDate: Date? = sdf.parse(strDate)
                if (currentDate != null && currentDate.after(expiryDate)) {
                    Log.d("SELECTCARDFRAGMENT", "expired claim value: ${claim.value.toStringUtf8()}")
                    val layoutInflater = context?.getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
                    val overlayView = layoutInflater.inflate(R.layout.I0, null)
                    layout.addView(overlayView as RelativeLayout)
                }
            }
        }
    }

    /**
     * Returns true only when the fragment is attached and both permissions are held. Location is
     * checked first; if it is missing, Bluetooth is not looked at in this call. For a missing
     * Bluetooth permission, a past denial with no rationale available means the system would
     * ignore a new request, so the settings dialog is shown instead.
     */
    private fun checkPermissions() : Boolean {
        val activity = activity ?: return false
        if (!requireActivity().hasLocationPermission) {
            showPermissionRationale(requireActivity())
            return false
        }
        if (!activity.hasBluetoothPermission) {
            if (AppSettings.hasBTdenied &&
                !shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_CONNECT)
            ) {
                showPermissionRequiredDialog()
            } else {
                requestRequiredPermissions(requireActivity())
            }
            return false
        }
        return true
    }

    /**
     * Clears both containers and returns early if the view is gone. It then adds one outline per
     * entry in addedDocumentOrder plus one. Example: on a 1080 px wide screen at density 3, the
     * first outline is 1080 − 96 = 984 px wide and 688 px tall. Each grid outline is (1080 − 192)
     * / 2 = 444 px wide and 310 px tall.
     */
    private fun populateCardPlaceholders() {
        view?.findViewById<FrameLayout>(R.id.E2)?.removeAllViews() ?: return
        view?.findViewById<GridLayout>(R.id.v)?.removeAllViews() ?: return
        // this will create a gray outline that stays until the real cards consume it
        for (i in 0 until AppSettings.addedDocumentOrder.entries.size + 1) {
            val cardView = FrameLayout(requireContext())
            cardView.setBackgroundResource(R.drawable.B)
            cardView.backgroundTintList =
                ContextCompat.getColorStateList(requireContext(), R.color.j)
            if (i > 0) {
                val cardWidth = (ScreenSize(requireContext()).width - Utils.dpToPx(requireContext(), 64f)) / 2
                val params = ViewGroup.MarginLayoutParams(
                    cardWidth,
                    (cardWidth * 0.7).toInt()
                ).apply {
                    setMargins(0, 0, Utils.dpToPx(requireContext(), 16f), Utils.dpToPx(requireContext(), 16f))
                }
                cardView.layoutParams = params
                requireView().findViewById<GridLayout>(R.id.v).addView(cardView)

            } else {
                val cardWidth = ScreenSize(requireContext()).width - Utils.dpToPx(requireContext(), 32f)
                val params = ViewGroup.LayoutParams(
                    cardWidth,
                    (cardWidth * 0.7).toInt()
                )
                cardView.layoutParams = params
                requireView().findViewById<FrameLayout>(R.id.E2).addView(cardView)
                if (AppSettings.hideMainMenuHeaderOptions) {
                    continue
                }
            }
        }
    }

    /**
     * Placeholders are built before the observer is attached. If the LiveData already holds a
     * list, observe delivers it at once and the real cards replace the outlines.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val layout =
            requireView().findViewById<ConstraintLayout>(R.id.u)
        val behavior = BottomSheetBehavior.from(layout)
        val displayMetrics = resources.displayMetrics
        populateCardPlaceholders()
        val fontScale = resources.configuration.fontScale
        // The bottom sheet peeks at 40% of the screen height in pixels.
        behavior.setPeekHeight((displayMetrics.heightPixels * 0.4).toInt())
        documentsViewModel = ViewModelProvider(requireActivity()).get(IssuedDocumentsViewModel::class.java)
        documentsViewModel.documents.observe(viewLifecycleOwner) { docs ->
            Log.d("SELECTCARDFRAGMENT", "All documents changed: ${docs?.size}")
            // A null or empty list leaves the placeholders in place.
            if ((docs?.size ?: 0) > 0) {
                displayDocuments(docs ?: listOf())
            }
        }
        requireView().findViewById<ImageView>(R.id.P0).setOnClickListener {
            showOptionsMenu()
        }

        if (AppSettings.enableIAL) {
            view.findViewById<TextView>(R.id.O1).visibility = View.VISIBLE
            // Shows the raw ialAchieved value after the fixed "IAL " prefix.
            view.findViewById<TextView>(R.id.O1).text = "IAL " + PostRegSettings.ialAchieved
        } else {
            view.findViewById<TextView>(R.id.O1).visibility = View.GONE
        }

        view.findViewById<TextView>(R.id.O1).setOnClickListener {
            val ctx = context ?: return@setOnClickListener
            EidMeDialogBuilder(ctx)
                .setTitle(R.string.J4)
                .setMessage(R.string.f2)
                .setPositiveButton(R.string.o) { _, _ ->
                    val isFrench = Locale.getDefault().language == "fr"
                    val url = if (isFrench) {
                        "https://vendor.example/fr/eid-me/conformite/ial"
                    } else {
                        "https://vendor.example/eid-me/compliance/ial"
                    }
                    // As in the help link, only a French default locale selects the French page.
                    openUrl(url)
                }
                .setNeutralButton(R.string.e) { _, _ ->
                }
                .show()
        }

        if (AppSettings.enableQRCode) {
            view.findViewById<ImageView>(R.id.K3).visibility = View.VISIBLE
        }
        // The click listener is attached even when enableQRCode is false; the flag only controls
        // whether the button is made visible.
        view.findViewById<ImageView>(R.id.K3).setOnClickListener {
            if (checkPermissions()) {
                listener?.onRegisterRequested()
            }
            permissionRequested = true
        }

        // Runs after the flag-based visibility settings above, so it hides these three controls
        // whatever those flags say.
        if (AppSettings.hideMainMenuHeaderOptions) {
            view.findViewById<TextView>(R.id.O1).visibility = View.GONE
            view.findViewById<ImageView>(R.id.P0).visibility = View.GONE
            view.findViewById<ImageView>(R.id.K3).visibility = View.GONE
        }
        setHasOptionsMenu(true)
    }

    /**
     * Callback from each CardGenerator created in displayDocuments. The work is posted to the main
     * looper because it touches views. It re-renders the whole current list, not just the card
     * whose images arrived.
     */
    override fun onImagesReady() {
        Handler(Looper.getMainLooper()).post {
            val documentList = documentsViewModel.documents.value
            if (documentList != null && documentList.size > 0) {
                displayDocuments(documentList)
            }
        }
    }

    /**
     * Replaces placeholders or earlier cards with rendered fronts. Index 0 goes full width into E2
     * with no expiry overlay; every other index goes half width into the grid with the overlay.
     * When hideMainMenuHeaderOptions is set, the first card gets no transition name and no click
     * handler. Grid cards whose layout params are not MarginLayoutParams are skipped and never
     * added.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun displayDocuments(documents: List<IssuedDocument>) {
        view?.findViewById<FrameLayout>(R.id.E2)?.removeAllViews() ?: return
        view?.findViewById<GridLayout>(R.id.v)?.removeAllViews() ?: return
        for ((i, document) in documents.withIndex()) {
            Log.d("SELECTCARDFRAGMENT", "Document: ${document.category.identifier}")
            // Passing this fragment as listener means each render can trigger onImagesReady and
            // therefore another full render.
            val card = document.createCardGenerator(requireContext(), false, this)
            val view = if (i == 0) {
                card.setMaxWidth(ScreenSize(requireContext()).width - Utils.dpToPx(requireContext(), 32f))
                val view = card.renderFront()
                view.contentDescription = if (AppSettings.isEidStandard) getString(R.string.a) else getString(R.string.V4)
                requireView().findViewById<FrameLayout>(R.id.E2).addView(view)
                if (AppSettings.hideMainMenuHeaderOptions) {
                    continue
                }
                view
            } else {
                // Same half-width formula as the grid placeholders, so real cards match the
                // outlines they replace.
                card.setMaxWidth((ScreenSize(requireContext()).width - Utils.dpToPx(requireContext(), 64f)) / 2)
                val view = card.renderFront()
                view.contentDescription = document.getLabel(requireContext())
                val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: continue
                params.setMargins(0, 0, Utils.dpToPx(requireContext(), 16f), Utils.dpToPx(requireContext(), 16f))
                view.layoutParams = params
                addExpiredOverlay(document, view)
                requireView().findViewById<GridLayout>(R.id.v).addView(view)
                view
            }
            // Names are keyed by list position, so reordering the documents changes which card
            // each name refers to.
            ViewCompat.setTransitionName(view, "TransitionFromCard$i")
            view.setOnClickListener {
                // These two category identifiers open a PDF dialog; every other document is
                // published to the shared view model together with its rendered card view.
                if (document.category.identifier == "covid19_vaccine_certificate" || document.category.identifier == "goc_security_screening_certificate") {
                    val pdfFragment = PDFDisplayFragment()
                    pdfFragment.claimCategory = document.category
                    pdfFragment.show(parentFragmentManager, "PDF")
                } else {
                    // Transitions are set just before publishing the document, so the screen
                    // change that follows uses them.
                    exitTransition = TransitionInflater.from(context).inflateTransition(R.transition.a)
                    enterTransition = TransitionInflater.from(context).inflateTransition(R.transition.b)
                    documentsViewModel.setDocument(document.copy(view = view))
                }
            }
        }
        // The help button is hidden after in-person registration; otherwise, when
        // handleOfflineState returns true, the help request is not passed on.
        if (AppSettings.didInPersonReg) {
            requireView().findViewById<ImageButton>(R.id.d).visibility = View.GONE
        } else {
            requireView().findViewById<ImageButton>(R.id.d).setOnClickListener {
                if (Utils.handleOfflineState(context))
                    return@setOnClickListener

                listener?.onHelpRequested()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Implemented by the host and passed in through setListener to receive the QR register request
     * and the help request.
     */
    interface SelectCardFragmentListener {
        fun onRegisterRequested()

        fun onHelpRequested()
    }
}

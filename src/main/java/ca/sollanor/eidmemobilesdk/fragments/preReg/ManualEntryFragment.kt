/*
 * Shows the PII fields of the document selected in the shared SelectedDocumentViewModel as a list,
 * and on confirm saves them and navigates to DocumentsFragment. onViewCreated sets up the list and
 * observes selectedDocument. groupObserver then resolves the group, works out a jurisdiction and
 * observes currentScannedCard. That LiveData either supplies scanned PIIs directly or, when null,
 * causes a Realm load. handleGroupPiis stores the list, shows the portrait, switches between
 * sticker and normal address rows and posts a filtered, ordered list to the adapter. Confirming
 * runs updateInfo, then updateFinal, then sometimes setCurrentAddress, and each step continues
 * only inside a RealmManager callback.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.ManualEntryAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmemobilesdk.views.CircularImageView
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import java.util.Locale

class ManualEntryFragment : Fragment() {

    private lateinit var documentViewModel: SelectedDocumentViewModel
    /**
     * Assigned only by groupObserver; updateFinal reads it, so confirming before any document has
     * been observed throws UninitializedPropertyAccessException.
     */
    private lateinit var selectedDocument: PIIGroup
    /**
     * Last list passed to handleGroupPiis; setStickerSelection, buildAddressText,
     * setCurrentAddress and updateFinal all read it, so while it is empty their lookups find
     * nothing.
     */
    private var piis: List<PIIObject> = emptyList()
    /**
     * Set only when currentScannedCard emits a non-null pair; when set, updateInfo saves this
     * group and its PIIs before anything else.
     */
    private var scannedGroupPii: Pair<PIIGroup, List<PIIObject>>? = null
    /**
     * Kept in a field so it can be removed from currentScannedCard in handleGroupPiis and
     * onDestroyView.
     */
    private var documentObserver: Observer<Pair<PIIGroup, List<PIIObject>>?>? = null
    private val adapter = ManualEntryAdapter()

    private val groupObserver = Observer<PIIGroup?> { selected ->
        val selectedDoc = selected ?: documentViewModel.lastDocument.value ?: return@Observer
        Log.d("ManualEntryFragment", "onViewCreated: Selected document observed - \n$selectedDoc")

        val ctx = context ?: return@Observer
        view?.findViewById<TextView>(R.id.Z4)?.text = Utils.getPiiGroupLabel(
            selectedDoc,
            ctx
        )
        selectedDocument = selectedDoc

        selectedDocument.document?.let { docIdentifier ->
            Log.d("ManualEntryFragment", "onViewCreated: Document identifier - $docIdentifier")

            // With no title, the first configured jurisdiction is used; first() throws
            // NoSuchElementException if that list is empty.
            var jurisdiction = selectedDocument.title ?: AppSettings.selectedJurisdictions.first()
            Log.d("ManualEntryFragment", "onViewCreated: Jurisdiction set to - $jurisdiction")

            // Passports take their jurisdiction from the stored issuing country, and the group's
            // title is overwritten with it so later steps see the same value.
            if (docIdentifier == "passport") {
                jurisdiction = AppSettings.passportIssuingCountry ?: "c0_r0"
                // Store the passport issuing country as the document's jurisdiction
                selectedDocument.title = AppSettings.passportIssuingCountry
            }

            // Observe the scanned card for the selected document
            documentObserver = Observer { it ->
                when (it) {
                    null -> {
                        Log.d("ManualEntryFragment", "onViewCreated: Current scanned group is null, fetching PII for group")
                        RealmManager.getPIIsForGroup(
                            docIdentifier,
                            jurisdiction
                        ) { piis ->
                            val hasNonEmpty = piis.any { it.isHidden == false && it.value.isNullOrEmpty() == false }
                            if (hasNonEmpty) {
                                Log.d("ManualEntryFragment", "onViewCreated: Non-empty PII found, updating UI with group PII")
                                handleGroupPiis(piis);
                            }
                        }
                    }

                    else -> {
                        scannedGroupPii = it
                        Log.d(
                            "ManualEntryFragment",
                            "onViewCreated: Scanned group PII piiGroupListPair observed - $scannedGroupPii"
                        )
                        handleGroupPiis(it.second)
                    }
                }
            }
            // Observed with viewLifecycleOwner, so LiveData drops it when the view is destroyed.
            documentObserver?.let {
                documentViewModel.currentScannedCard.observe(
                    viewLifecycleOwner,
                    it
                )
            }
        }
    }

    var readOnly = false
    var skipCheck = false

    /*
     * Navigate to the Documents Fragment
    */
    private fun openDocuments() {
        // Navigation is skipped when the fragment is detached, but the selection is still cleared.
        if (isAdded) { /* Confirm that the Fragment is active */
            val documentsFragment = DocumentsFragment()
            parentFragmentManager.replaceMainContent(documentsFragment,
                "DocumentsFragment"
            )
        }

        // Clear the selected PII group
        documentViewModel.selectDocument(null)
    }

    /**
     * A portrait that is only in evidenceData is moved into value, and evidenceData is replaced
     * with the current epoch milliseconds and saved. Then value is Base64-decoded (NO_WRAP) into a
     * bitmap; Base64.decode throws IllegalArgumentException on malformed input.
     */
    private fun loadPortrait(it: PIIObject) {
        if (!it.evidenceData.isNullOrEmpty() && it.value.isNullOrEmpty()) {
            it.value = it.evidenceData
            it.evidenceData = System.currentTimeMillis().toString()
            RealmManager.updatePII(it)
        }
        if (!it.value.isNullOrEmpty()) {
            val decodedBytes = Base64.decode(it.value, Base64.NO_WRAP)
            val bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.size)
            // The view work is posted to the main looper so it runs on the main thread whatever
            // thread called this.
            Handler(Looper.getMainLooper()).post {
                view?.findViewById<CircularImageView>(R.id.W4)?.visibility = View.VISIBLE
                view?.findViewById<CircularImageView>(R.id.W4)?.setImageBitmap(bitmap)
            }
        }
    }

    /**
     * Builds the three-line text "street\nlocality region\npostal country" from sticker claims
     * when Utils.hasStickerAddress is true, else from normal claims. Each claim is looked up by
     * its lowercased enum name, and a missing claim gives "".
     */
    private fun buildAddressText(piis: List<PIIObject>): String {
        fun valueOf(type: Eidme.Claim.Type): String {
            return piis.firstOrNull { it.identifier == type.name.lowercase() }?.value.orEmpty()
        }

        val hasStickerAddress = Utils.hasStickerAddress(piis)
        val streetAddress: String
        val locality: String
        val region: String
        val postalCode: String
        var country: String
        if (hasStickerAddress) {
            streetAddress = valueOf(Eidme.Claim.Type.STREET_ADDRESS_STICKER)
            locality = valueOf(Eidme.Claim.Type.LOCALITY_STICKER)
            region = valueOf(Eidme.Claim.Type.REGION_STICKER)
            postalCode = valueOf(Eidme.Claim.Type.POSTAL_CODE_STICKER)
            // The sticker branch has no country claim, so the country is always derived below.
            country = ""
        } else {
            streetAddress = valueOf(Eidme.Claim.Type.STREET_ADDRESS)
            postalCode = valueOf(Eidme.Claim.Type.POSTAL_CODE)
            country = valueOf(Eidme.Claim.Type.COUNTRY)
            region = valueOf(Eidme.Claim.Type.REGION)
            locality = valueOf(Eidme.Claim.Type.LOCALITY)
        }
        if (country.isBlank()) {
            val doc = documentViewModel.selectedDocument.value
            // The country code is the title's prefix before the first underscore, e.g. title
            // "ca_on" gives "ca"; a null document or title also gives "ca".
            val countryCode = doc?.title?.split("_")?.get(0) ?: "ca"
            country = Utils.getCountryName(countryCode)
            Log.d("ManualEntryFragment", "country fix = $country")
        }
        return "$streetAddress\n$locality $region\n$postalCode $country"
    }

    private fun handleGroupPiis(piis: List<PIIObject>) {
        this.piis = piis

        val portraitPii = piis.firstOrNull { it.identifier == "portrait" }
        portraitPii?.let { loadPortrait(it) }
        // Only the first identifier containing "_sticker" decides; a non-empty value selects the
        // sticker rows.
        val sticker = piis.firstOrNull { it.identifier.contains("_sticker") }
        // Runs before the filter below, so the isHidden flags set here decide which address rows
        // are kept.
        setStickerSelection(sticker?.value?.isNotEmpty() == true)

        // Only show visible PIIs with a value, plus the name fields
        val filteredList = piis.filter {
            ((it.isHidden == false && it.value.isNullOrEmpty() == false) ||
                    setOf(
                        Eidme.Claim.Type.GIVEN_NAME,
                        Eidme.Claim.Type.MIDDLE_NAME,
                        Eidme.Claim.Type.FAMILY_NAME
                    ).contains(it.getType()))
        }.sortedBy { ordinal ->
            -ClaimUtils.getClaimOrder(ordinal.getType())
        }
        Handler(Looper.getMainLooper()).post {
            adapter.setItems(filteredList.toMutableList())

            // Remove the observer once this fragment's view is gone
            if ((view?.findViewById<RecyclerView>(R.id.G2)) == null) {
                documentObserver?.also { documentViewModel.currentScannedCard.removeObserver(it) }
            }
        }
    }

    /**
     * Fills the current-address group from the selected document's PIIs and saves it, then marks
     * that group expanded. The document comes from selectedDocument, or lastDocument when none is
     * selected.
     */
    private fun setCurrentAddress(completion: () -> Unit) {
        val doc: PIIGroup? = documentViewModel.selectedDocument.value
            ?: documentViewModel.lastDocument.value
        RealmManager.getPIIsForGroup(
            ClaimUtils.DocumentType.CURRENT_ADDRESS.name.lowercase(Locale.getDefault()),
            "c0_r0"
        ) {
            for (pii in it) {
                pii.informationType = ClaimUtils.InformationType.TEXT.name
                pii.inputMethod = ClaimUtils.InputMethods.NA.name
                pii.evidenceSource = ClaimUtils.InputMethods.NA.name
                when (pii.identifier) {
                    "months_at" -> {
                        // months_at is always set to "24".
                        pii.value = "24"
                    }
                    "associated_document" -> {
                        // Store the id of the document
                        pii.value = "${doc?.title}_${doc?.document}"
                    }
                    "country" -> {
                        // Use the document's country, or derive it from the jurisdiction
                        piis.firstOrNull { it.identifier == pii.identifier }?.also { associatedPii ->
                            if(associatedPii.value.isNullOrBlank()) {
                                val countryCode = documentViewModel.selectedDocument.value?.title?.split("_")?.get(0) ?: "ca"
                                pii.value = Utils.getCountryName(countryCode)
                            } else {
                                pii.value = associatedPii.value
                            }
                        }
                    }
                    else -> {
                        piis.firstOrNull { it.identifier == pii.identifier }?.let { associatedPii ->
                            pii.value = associatedPii.value
                        }
                    }
                }
                // With a sticker address, the four address fields are overwritten with their
                // sticker counterparts, which become null if the sticker PII is missing. Any other
                // identifier skips to the next PII.
                if (Utils.hasStickerAddress(piis)) {
                    Log.d("ManualEntryFragment", "Has Sticker A")
                    val value = when (pii.identifier) {
                        "street_address" -> Eidme.Claim.Type.STREET_ADDRESS_STICKER
                        "locality" -> Eidme.Claim.Type.LOCALITY_STICKER
                        "region" -> Eidme.Claim.Type.REGION_STICKER
                        "postal_code" -> Eidme.Claim.Type.POSTAL_CODE_STICKER
                        else -> continue
                    }
                    pii.value = piis.firstOrNull { it.identifier == value.name.lowercase() }?.value
                }
            }

            // Advance the registration progress to at least step 5
            if (RegistrationProgressViewModel.getProgress(activity as AppCompatActivity) <= 5) {
                RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 5)
            }
            // All edited address PIIs are saved in one batch.
            RealmManager.updatePIIs(it) /* One call to update them all */
        }

        // This lookup is started separately from the PII update above, and completion is called
        // from its callback rather than after updatePIIs.
        RealmManager.getPIIGroup(
            ClaimUtils.DocumentType.CURRENT_ADDRESS.name.lowercase(Locale.getDefault())
        ) {
            it?.expanded = true
            if (it?.isMandatory() == false) {
            }
            it?.also { group -> RealmManager.updatePIIGroup(group) }
            completion()
        }
    }

    /**
     * Hides the normal address rows when selected and the sticker rows otherwise. It only changes
     * the objects in piis and does not save them.
     */
    private fun setStickerSelection(selected: Boolean) {
        val normalIds = listOf("street_address", "region", "locality", "postal_code")
        val stickerIds = listOf(
            "street_address_sticker",
            "region_sticker",
            "locality_sticker",
            "postal_code_sticker"
        )
        for (id in normalIds) {
            piis.firstOrNull { it.identifier == id }?.isHidden = selected
        }
        for (id in stickerIds) {
            piis.firstOrNull { it.identifier == id }?.isHidden = !selected
        }
    }

    private fun updateInfo(completion: () -> Unit) {
        // Scanned data is saved first, group then PIIs, before updateFinal. The return keeps
        // updateFinal from running a second time.
        scannedGroupPii?.also {
            val (doc, piis) = it
            RealmManager.updatePIIGroup(doc) {
                RealmManager.updatePIIs(piis) {
                    updateFinal(completion)
                }
            }
            return
        }
        updateFinal(completion)
    }

    private fun updateFinal(completion: () -> Unit) {
        // A null document type becomes an empty string for the lookup.
        val type: String = selectedDocument.document ?: ""
        // Handle passport edge case: if document is passport, use passportIssuingCountry; else, use jurisdiction
        val jurisdiction: String = if (selectedDocument.document == "passport") {
            AppSettings.passportIssuingCountry ?: "ca"
        } else {
            selectedDocument.title ?: ""
        }
        RealmManager.getPIIsForGroup(type, jurisdiction) { newPiis ->
            selectedDocument.expanded = true
            // The record key uses the same "title_document" form as the associated_document value.
            AppSettings.recordAddedDocument("${selectedDocument.title}_${selectedDocument.document}")
            RealmManager.updatePIIGroup(
                selectedDocument
            )

            // Each confirm with a complete address raises the address-document count by one.
            if (Utils.hasCompleteAddress(this.piis)) {
                AppSettings.numAddressDocs += 1
            }
            // A missing or non-boolean config entry counts as false.
            val userAtHomeLocationMatching = Utils.toBooleanOrNull(AppSettings.scoreConfig.opt("userAtHomeLocationMatching")) ?: false
            // With location matching on, the address is shown in a dialog and setCurrentAddress
            // runs only from the positive button. Closing the dialog any other way never calls
            // completion.
            if (Utils.hasCompleteAddress(this.piis) && userAtHomeLocationMatching) {
                val address = buildAddressText(this.piis)
                val message = this@ManualEntryFragment.getString(R.string.O) + "\n\n" + address
                context?.let {
                    EidMeDialogBuilder(
                        it
                    ).setTitle(R.string.Y3).setMessage(message).setPositiveButton(
                        R.string.q
                    ) { _, _ ->
                        setCurrentAddress(completion)
                    }.show()
                }
            } else if (Utils.hasCompleteAddress(this.piis)) {
                setCurrentAddress(completion)
            } else {
                completion()
            }
        }
    }

    /**
     * The toolbar home button is forwarded to the activity's back handling before the default
     * handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            activity?.onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The activity's progress button is enabled only in editable mode, so readOnly must be set
        // before the view is created.
        if (!readOnly) {
            RegistrationProgressViewModel.postButtonEnabled(requireActivity() as AppCompatActivity, true)
        }
        val recyclerView: RecyclerView = requireView().findViewById(R.id.G2)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        // Set a custom drawable for the divider
        val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The !! throws if the divider drawable cannot be loaded.
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.A)!!)
        recyclerView.addItemDecoration(divider)
        if (readOnly) {
            requireView().findViewById<TextView>(R.id.Z4).visibility = View.GONE
        }

        // Show the action bar
        val actionBar: ActionBar? = (activity as? AppCompatActivity)?.supportActionBar
        actionBar?.show()

        // Create the view model
        documentViewModel = ViewModelProvider(activity as AppCompatActivity)[SelectedDocumentViewModel::class.java]
        if (readOnly) {
            requireView().findViewById<Button>(R.id.n0).visibility = View.GONE
        } else {
            requireView().findViewById<Button>(R.id.n0).setOnClickListener {
                // After saving, the shared selection is cleared and the fragment returns to the
                // documents list.
                updateInfo {
                    documentViewModel.clear()
                    openDocuments()
                }
            }
        }
        // Registered last because groupObserver reads documentViewModel, which is assigned just
        // above.
        documentViewModel.selectedDocument.observe(viewLifecycleOwner, groupObserver)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.B, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        documentViewModel.selectedDocument.removeObserver { groupObserver }

        // Remove the document observer once the fragment's view is gone
        if (view?.findViewById<RecyclerView>(R.id.G2) == null) {
            documentObserver?.also { documentViewModel.currentScannedCard.removeObserver(it) }
        }
    }

    companion object
}

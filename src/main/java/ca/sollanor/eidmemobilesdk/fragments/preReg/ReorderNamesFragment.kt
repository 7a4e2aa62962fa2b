/*
 * Shows a full-screen modal where the user drags name parts among four lists (given, middle,
 * family and former family name) and saves them as the "corrected_name" claims. onViewCreated
 * first loads the existing corrected claims, or builds blank ones, into the four name fields. It
 * then loads the PII groups and hands them to populateNames, which gathers name parts from each
 * group and rebuilds namesAdapter. The toolbar save item and the back key both open a confirmation
 * whose positive button runs save. save reads the adapter's four lists back into the name fields,
 * persists them, clears the selected document and notifies dismissListener.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.ReorderNamesAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.helpers.DragController
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.SelectedDocumentViewModel
import ca.sollanor.eidmemobilesdk.views.EidMeDialogBuilder
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import java.util.Locale
import java.util.UUID

class ReorderNamesFragment : FullscreenModalFragment() {

    /**
     * Set in onViewCreated's lookup callback and written back by save; until that callback runs
     * these are null, so save's safe calls skip them.
     */
    private var givenName: PIIObject? = null
    private var middleName: PIIObject? = null
    private var familyName: PIIObject? = null
    private var formerFamilyName: PIIObject? = null

    private lateinit var selectedDocumentViewModel: SelectedDocumentViewModel

    // Notified after the names are saved and the dialog is dismissed
    private var dismissListener: DialogDismissListener? = null
    /**
     * Lets the host learn that save finished; it is not called when the user cancels.
     */
    interface DialogDismissListener {
        fun onDismiss()
    }

    /**
     * Reassigned on every names callback in populateNames; save reads it, so a names callback must
     * have run before save.
     */
    private lateinit var namesAdapter: ReorderNamesAdapter

    private val layoutResId = R.layout.J

    /**
     * The "corrected_name" document and "c0_r0" jurisdiction are the same keys save and
     * populateNames use to find this group; each new claim gets a random UUID.
     */
    private fun buildCorrectedName(type: Eidme.Claim.Type): PIIObject {
        return PIIObject().apply {
            identifier = ClaimUtils.getIdentifier(type)
            claimUUID = UUID.randomUUID().toString()
            document = "corrected_name"
            jurisdiction = "c0_r0"
        }
    }

    /**
     * Adapter group order is fixed: 0 given, 1 middle, 2 family, 3 former family. Each list is
     * joined with single spaces, e.g. ["Anne", "Marie"] becomes "Anne Marie".
     */
    private fun save() {
        // Cleared at the start, so it is reset even when the family-name check below stops the
        // save.
        AppSettings.tempVerificationResult = null

        val reorderedNames = namesAdapter.getGroups()

        givenName?.value = reorderedNames[0].joinToString(" ")
        middleName?.value = reorderedNames[1].joinToString(" ")
        familyName?.value = reorderedNames[2].joinToString(" ")
        formerFamilyName?.value = reorderedNames[3].joinToString(" ")

        // A family name is required. If its group is empty, or the field was never loaded, an
        // alert is shown and nothing is persisted, though the in-memory values above are already
        // changed.
        if (familyName?.value.isNullOrBlank()) {
            // Returns silently if the fragment is no longer attached.
            val context = context ?: return
            EidMeDialogBuilder(context)
                .setTitle(R.string.a5)
                .setMessage(R.string.s2)
                .show()
            return
        }

        givenName?.let { RealmManager.updatePII(it) }
        middleName?.let { RealmManager.updatePII(it) }
        familyName?.let { RealmManager.updatePII(it) }
        formerFamilyName?.let { RealmManager.updatePII(it) }

        // Marks the corrected-name group as expanded; nothing happens if the lookup finds no
        // group.
        RealmManager.getPIIGroup("corrected_name", "c0_r0") { group ->
            if (group == null) return@getPIIGroup
            group.expanded = true
            RealmManager.updatePIIGroup(group)
        }

        // The document is deselected before the modal closes and the listener is told, so the
        // listener sees the cleared selection.
        selectedDocumentViewModel.selectDocument(null) // deselect document

        dialog?.dismiss()

        dismissListener?.onDismiss()
    }

    /**
     * Positive runs save and then closes only the confirmation, so on a blank family name the
     * modal stays open behind the alert. Negative closes both dialogs without saving.
     */
    private fun showConfirmDialog() {
        EidMeDialogBuilder(requireContext())
            .setTitle(R.string.u5)
            .setMessage(R.string.X2)
            .setPositiveButton(R.string.x) { dialogInterface, _ ->
                save()
                dialogInterface.dismiss()
            }
            .setNegativeButton(R.string.e) { dialogInterface, _ ->
                dialogInterface.dismiss()
                dialog?.dismiss()
            }
            .show()
    }

    /**
     * Only menu item b is wired; returning true marks the click as handled.
     */
    private fun setupToolbar() {
        val toolbar = requireView().findViewById<Toolbar>(R.id.U3)
        toolbar.inflateMenu(R.menu.a)
        toolbar?.menu?.findItem(R.id.b)?.setOnMenuItemClickListener {
            showConfirmDialog()
            true
        }
    }

    /**
     * The accumulators and dragControllerAdded are shared by every lookup callback below. Each
     * callback adds only parts not seen before and then rebuilds the whole adapter from everything
     * gathered so far.
     */
    private fun populateNames(groups: List<PIIGroup>) {

        val fullGivenNames = mutableListOf<String>()
        val fullMiddleNames = mutableListOf<String>()
        val fullFamilyNames = mutableListOf<String>()
        val formerFamilyNames = mutableListOf<String>()
        var dragControllerAdded = false

        // Callback for when PIIs are returned from a document's name claim type group lookup
        val onGroupNamesReceived: (List<PIIObject>) -> Unit = { groupPiis ->
            Handler(Looper.getMainLooper()).post {

                // The first claim whose identifier equals the enum name, ignoring case, is taken
                // for each type.
                val givenName = groupPiis.find { pii ->
                    pii.identifier.equals(
                        Eidme.Claim.Type.GIVEN_NAME.name,
                        ignoreCase = true
                    )
                }
                val middleName = groupPiis.find { pii ->
                    pii.identifier.equals(
                        Eidme.Claim.Type.MIDDLE_NAME.name,
                        ignoreCase = true
                    )
                }
                val familyName = groupPiis.find { pii ->
                    pii.identifier.equals(
                        Eidme.Claim.Type.FAMILY_NAME.name,
                        ignoreCase = true
                    )
                }
                val formerFamilyName = groupPiis.find { pii ->
                    pii.identifier.equals(
                        Eidme.Claim.Type.FORMER_FAMILY_NAME.name,
                        ignoreCase = true
                    )
                }

                // add name part to list if it doesn't already contain the part string
                val existingNames =
                    fullGivenNames + fullMiddleNames + fullFamilyNames + formerFamilyNames
                // Every character that is not a letter in any script becomes a space, so hyphens,
                // apostrophes and digits split words. Runs of them leave empty strings, which the
                // isBlank filter removes later.
                val regex = Regex("[^\\p{L}]")
                fullGivenNames.addAll(
                    givenName?.value?.replace(regex, " ")?.split(" ")
                        ?.filterNot { existingNames.contains(it) } ?: emptyList()
                )
                fullMiddleNames.addAll(
                    middleName?.value?.replace(regex, " ")?.split(" ")
                        ?.filterNot { existingNames.contains(it) } ?: emptyList()
                )
                fullFamilyNames.addAll(
                    familyName?.value?.replace(regex, " ")?.split(" ")
                        ?.filterNot { existingNames.contains(it) } ?: emptyList()
                )
                formerFamilyNames.addAll(
                    formerFamilyName?.value?.replace(regex, " ")?.split(" ")
                        ?.filterNot { existingNames.contains(it) } ?: emptyList()
                )

                // Show name options in the reorder list
                val recyclerView = view?.findViewById<RecyclerView>(R.id.V3)

                // A new adapter is built on every callback, so earlier drag changes in the list
                // are replaced by the merged data.
                recyclerView?.layoutManager = LinearLayoutManager(context)
                namesAdapter = ReorderNamesAdapter(
                    resources,
                    listOf(
                        fullGivenNames.filterNot { it.isBlank() }
                            .pickLongestNames(),
                        fullMiddleNames.filterNot { it.isBlank() }
                            .pickLongestNames(),
                        fullFamilyNames.filterNot { it.isBlank() }
                            .pickLongestNames(),
                        formerFamilyNames.filterNot { it.isBlank() }
                            .pickLongestNames()
                    )
                )
                recyclerView?.adapter = namesAdapter

                // The touch listener is attached only once, on the first callback that finds the
                // RecyclerView; later adapter swaps keep it.
                recyclerView?.takeIf { !dragControllerAdded }?.let {
                    val iconView = requireView().findViewById<ImageView>(R.id.O0)
                    it.addOnItemTouchListener(DragController(it, iconView))
                    dragControllerAdded = true
                }
            }
        }

        // Name options taken from user-corrected name
        val correctedNames = mutableListOf<String>()
        // The corrected group's claims are passed on without filtering.
        RealmManager.getPIIsForGroup("corrected_name", "c0_r0") { piis ->
            onGroupNamesReceived.invoke(piis)
            correctedNames.addAll(piis.map { it.value ?: "" })
        }

        // Name options taken from individual name sections
        val documentNames = mutableListOf<String>()
        // The corrected group is skipped here because it was requested above; other groups are
        // looked up by document and title, with null replaced by "".
        for (group in groups) {
            if (group.document == "corrected_name") continue

            RealmManager.getPIIsForGroup(
                group.document ?: "",
                group.title ?: ""
            ) { piis ->
                val namePiis = piis.filter { it.identifier.contains("name") }
                if (namePiis.isEmpty()) return@getPIIsForGroup
                onGroupNamesReceived.invoke(piis)
                documentNames.addAll(namePiis.map { it.value ?: "" })
            }
        }
    }

    /**
     * For each entry, this finds all entries where one contains the other after removing
     * characters other than ASCII letters, digits and spaces, and keeps the longest raw string.
     * Example: ["Jo", "John", "Smith"] gives "John", "John", "Smith", which distinct reduces to
     * ["John", "Smith"].
     */
    fun List<String>.pickLongestNames(): List<String> {
        val result = mutableListOf<String>()
        val alphaNumRegex = Regex("[^A-Za-z0-9 ]")

        for (name in this) {
            val matches = this.filter {
                val normalizedCurrent = it.replace(alphaNumRegex, "")
                val normalizedName = name.replace(alphaNumRegex, "")

                normalizedCurrent.contains(normalizedName) || normalizedName.contains(
                    normalizedCurrent
                )
            }
            val longest = matches.maxByOrNull { it.length }
            if (longest != null && longest.length >= name.length) {
                result.add(longest)
            } else {
                result.add(name)
            }
        }
        return result.distinct()
    }

    /**
     * Passing null removes the listener.
     */
    fun setDismissListener(listener: DialogDismissListener?) {
        dismissListener = listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        (activity as? AppCompatActivity)?.supportActionBar?.hide()

        // Get ViewModel scoped to Activity
        selectedDocumentViewModel =
            ViewModelProvider(context as AppCompatActivity).get(
                SelectedDocumentViewModel::class.java
            )

        setupToolbar()

        val helpButton = requireView().findViewById<ImageView>(R.id.o2)
        // The button is shown only when the setting is on; the click listener is attached either
        // way, and a French default locale selects the French help page.
        if (AppSettings.enableLearnMoreButton) {
            helpButton.visibility = View.VISIBLE
        }
        helpButton.setOnClickListener {
            Utils.showHelpSheet(
                parentFragmentManager,
                if (Locale.getDefault().language == "fr")
                    "https://docs.vendor.example/fr/guide.html#modifier-l-ordre-des-noms-2"
                else
                    "https://docs.vendor.example/guide.html#change-name-order-2"
            )
        }

        // Get corrected-name claims of each name type, then all PII groups for providing name options
        RealmManager.getPIIsForGroup("corrected_name", "c0_r0") { piis ->
            this.givenName = piis.find { it.getType() ==  Eidme.Claim.Type.GIVEN_NAME } ?: buildCorrectedName(Eidme.Claim.Type.GIVEN_NAME)
            this.middleName = piis.find { it.getType() ==  Eidme.Claim.Type.MIDDLE_NAME } ?: buildCorrectedName(Eidme.Claim.Type.MIDDLE_NAME)
            this.familyName = piis.find { it.getType() ==  Eidme.Claim.Type.FAMILY_NAME } ?: buildCorrectedName(Eidme.Claim.Type.FAMILY_NAME)
            this.formerFamilyName = piis.find { it.getType() ==  Eidme.Claim.Type.FORMER_FAMILY_NAME } ?: buildCorrectedName(Eidme.Claim.Type.FORMER_FAMILY_NAME)

            // Groups are requested only after the four name fields are set, so populateNames runs
            // after save has fields to write to.
            RealmManager.getPIIGroups(true) { groups ->
                populateNames(groups)
            }
        }

        // Back opens the confirmation only on key release. The listener returns true for every
        // key, so the dialog's own back handling never runs.
        dialog?.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                showConfirmDialog()
            }
            true
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The base modal class inflates its view from this id.
     */
    override fun getLayoutId(): Int {
        return layoutResId
    }
}

/*
 * Decides the next registration step once PII groups are loaded, and otherwise rebuilds the
 * document checklist for a DocumentsFragment. When invoked with the loaded groups, it checks in a
 * fixed order for a missing selfie, unscanned required documents, a missing phone number, an
 * unprompted passport on NFC devices and no added document, and navigates or shows a dialog for
 * the first that applies. If none applies, it narrows the fragment's document list through
 * successive read-filter-write passes, starts Realm name lookups, and gives the adapter a list led
 * by auto-detect entries. AppSettings flags and the constructor's addedPiiGroups steer most
 * branches.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.PIIDocumentsAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIGroup
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import kotlin.jvm.internal.Ref

/**
 * Implements the function type so it can be passed directly as a lookup's completion callback;
 * missingSelfie is a Ref, so its element is read when invoked, not when constructed.
 */
class RefreshViewCallback (
    private val missingSelfie: Ref.BooleanRef,
    private val fragment: DocumentsFragment,
    private val addedPiiGroups: List<PIIGroup>,
    private val activity: FragmentActivity?,
    val context: Context
): (List<PIIGroup>) -> Unit {

    override fun invoke(data: List<PIIGroup>) {
        applyPiiGroups(data)
    }

    fun applyPiiGroups(piIGroups: List<PIIGroup>) {
        // An empty result triggers no navigation and leaves the adapter untouched.
        if(piIGroups.isEmpty()) return

        if (missingSelfie.element && !AppSettings.skipSelfie) {
            launchSelfie(fragment)
            return
        }

        val completedDocuments = getCompletedDocumentsList(fragment)
        val remainingRequirements = computeRemainingRequirementsFor(fragment,completedDocuments)
        // Flattens the types of every requirement whose first value is above zero into one
        // lowercased list, e.g. [(1, [Passport, Health_Card]), (0, [Selfie])] gives [passport,
        // health_card].
        val requiredDocuments =
            remainingRequirements
                .filter { it.first > 0 }
                .let {
                    val requiredDocs = mutableListOf<String>()
                    it.forEach { doc ->
                        requiredDocs.addAll(doc.second.map { docType -> docType.lowercase() })
                    }
                    requiredDocs
                }

        // Phone and selfie groups are excluded, so actDoc holds only the other added documents.
        val actDoc = addedPiiGroups.filter { group ->
            group.document != ClaimUtils.DocumentType.PHONE_INFORMATION.name.lowercase() &&
                    group.document != ClaimUtils.DocumentType.SELFIE.name.lowercase()
        }

        Log.d("DocumentsFragment", "Required docs: $requiredDocuments")

        // A remaining passport requirement alone does not force this branch; any other required
        // type, while scanning is not skipped, sends the user to card detection or the
        // add-document dialog and posts progress 4.
        if (requiredDocuments.filterNot { it == ClaimUtils.DocumentType.PASSPORT.name.lowercase() }
                .isNotEmpty() && !AppSettings.hasSkippedScanning) {
            if (actDoc.isNotEmpty()) launchDetectCard(fragment, true)
            else if (!AppSettings.isAddressRequired && AppSettings.hasPromptedPassport)
                SelectAddDocumentFragment().show(fragment.parentFragmentManager, false)
            else launchDetectCard(fragment, false)
            RegistrationProgressViewModel
                .postProgress(activity as AppCompatActivity, 4)
            return
        }
        // Phone entry is needed when no added phone_information group is non-selectable.
        if (AppSettings.requirePhoneNumber &&
            addedPiiGroups.none { it.document == "phone_information" && !it.isSelectable() }
        ) {
            launchPhoneNumber(fragment)
            return
        }
        // Until hasPromptedPassport is set, NFC devices go to the passport screen; without NFC the
        // flow falls through to the later checks.
        if (!AppSettings.hasPromptedPassport) {
            val context = fragment.requireContext()
            if (Utils.hasNfcFeature(context)) {
                RegistrationProgressViewModel.postButtonEnabled(fragment.requireActivity() as AppCompatActivity, true)
                navigateTo(fragment,AddPassportInfoFragment(), "AddPP")
                return
            }
        }
        if (actDoc.isEmpty()) {
            SelectAddDocumentFragment().show(fragment.parentFragmentManager, false)
            return
        }
        Log.d("DocumentsFragment", "A is null ${activity == null}")
        RegistrationProgressViewModel
            .postProgress(activity as AppCompatActivity, 6)


        // Filter the PIIGroups based on required documents and those that aren't in the completed list
        val filteredDocuments = if (requiredDocuments.isEmpty()) {
            piIGroups.filter { group -> completedDocuments.none { it.document == group.document } }
        } else {
            piIGroups.filter { group ->
                completedDocuments.none { it.document == group.document } && requiredDocuments.contains(
                    group.document)
            }
        }

        setDocumentsList(fragment, filteredDocuments)

        var oldDocument: PIIGroup? = null
        oldDocument = completedDocuments.find { it.document in Constants.oldDocumentTypes }

        var newDocument:PIIGroup? = null
        // Chooses the document handed to ProcessNamePiisCallback: a completed passport first, then
        // a completed old document type, then any completed type in allDocumentTypes; completed
        // [health_card, passport] picks passport.
        newDocument = completedDocuments.find { it.document == "passport" }
        if (newDocument == null) newDocument = oldDocument ?: completedDocuments.find { it.document in Constants.allDocumentTypes }

        // These flags feed the later pass that drops entries of a family already covered by a
        // completed document.
        val isDocument2 = oldDocument != null
        val isDocument3 = completedDocuments.find { it.document in Constants.servicesCardTypes } != null


        newDocument?.let {
            RealmManager.getPIIsForGroup("corrected_name", "c0_r0", ProcessNamePiisCallback(it, fragment))
        }
        // Remove skipped document types
        setDocumentsList(
            fragment,
            getDocumentsList(fragment).filter { it.document !in Constants.unsupportedTypes }
        )

        // Remove document types already covered by a completed document
        setDocumentsList(
            fragment,
            getDocumentsList(fragment).filter {
                !((isDocument2 && it.document in Constants.oldDocumentTypes) || (isDocument3 && it.document in Constants.servicesCardTypes))
            }
        )

        // Remove selectable documents and duplicates
        setDocumentsList(
            fragment,
            getDocumentsList(fragment).filter { !it.isSelectable() }
        )

        // distinctBy keeps the first entry per document type, so the list's current order decides
        // which duplicate survives.
        setDocumentsList(
            fragment,
            getDocumentsList(fragment).distinctBy { it.document }
        )

        // Hidden entries are dropped except passport, which stays even when hidden.
        setDocumentsList(
            fragment,
            getDocumentsList(fragment).filterNot { it.isHidden() && it.document != "passport" }
        )

        // Only remove selfie from the list if the selfie is skipped
        val newList = if (AppSettings.skipSelfie) {
            getDocumentsList(fragment).filterNot { it.document == "selfie" }
        } else getDocumentsList(fragment)

        setDocumentsList(
            fragment,
            newList
        )

        // One list shared by every FoundNamesCallback below, each given its index in the completed
        // list.
        val piis = arrayListOf<List<String>>()

        RealmManager.getPIIsForGroup("corrected_name", "c0_r0", CorrectedNamePiisCallback(fragment))

        // Name lookups for completed documents run only while no submit is requested;
        // group.document and group.title must be non-null here.
        if (!isSubmitRequested(fragment)) {
            for ((index, group) in getCompletedDocumentsList(fragment).withIndex()) {
                RealmManager.getPIIsForGroup(
                    group.document!!,
                    group.title!!,
                    FoundNamesCallback(piis,index,fragment)
                )
            }
        }

        val autoDetect = PIIDocumentsAdapter.Document((activity as AppCompatActivity).resources.getString(R.string.lbl_auto_card_detection), "auto-detect", false)
        // The health card entry appears only when no completed group is health_card, and it reuses
        // the auto-detect type.
        val healthCard = if (!getCompletedDocumentsList(fragment).any { it.document == "health_card" }) listOf(
            PIIDocumentsAdapter.Document((activity as AppCompatActivity).resources.getString(R.string.lbl_health_card), "auto-detect", false))
        else emptyList()
        val list = listOf(autoDetect) + healthCard
        val documentList = getDocumentsList(fragment).mapNotNull { doc ->
            val docType: String? = doc.document
            // Selectable entries and entries without a type become null and are dropped by
            // mapNotNull.
            val groupsForDoc = if (!doc.isSelectable() && docType != null) {
                val group = remainingRequirements.find { doclist ->
                    docType in doclist.second
                }
                // A type with no requirement group defaults to 0 of 1 and shows unchecked; group
                // (2, [a, b, c]) gives 2 >= 3, unchecked, while (3, [a, b, c]) is checked.
                val present = group?.first ?: 0
                val total = group?.second?.size ?: 1
                val isChecked = present >= total

                val label = doc.getDisplayName(context) ?: doc.name!!

                PIIDocumentsAdapter.Document(
                    label,
                    docType,
                    isChecked,
                )
            } else null
            groupsForDoc
        }
        val newList2 = list + documentList
        // Set before the adapter receives the auto-detect entries followed by the document
        // entries.
        AppSettings.madeToDocumentsView = true
        fetchDocumentsAdapter(fragment).documents = newList2
    }
}

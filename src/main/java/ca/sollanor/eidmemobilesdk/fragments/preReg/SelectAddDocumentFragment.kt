/*
 * Shows a full-screen modal that lists two document types, the identity card and the passport, and
 * moves the user to the flow for the chosen one. Callers use show(fragmentManager, showMenu),
 * which stores the menu flag and then displays the modal. onCreateView and onViewCreated read that
 * flag later to request the options menu and to inflate the toolbar menu. Picking an item
 * dismisses the modal and replaces the main content with either the card-detection screen or the
 * passport-scan screen.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.SupportedCardsAdapter
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment

class SelectAddDocumentFragment : FullscreenModalFragment() {
    override fun getLayoutId(): Int = R.layout.fragment_select_add_document
    /**
     * Set by show() before the view exists. Both onCreateView and onViewCreated read it, so
     * changing it after display has no effect.
     */
    private var showMenu: Boolean = true

    companion object {
        private const val TAG = "SelectAddDocumentFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        setHasOptionsMenu(showMenu)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Only one instance is displayed per manager: if one is already registered under TAG and is added
     * holds, nothing is shown and the showMenu value only affects this instance.
     */
    fun show(fragmentManager: FragmentManager, showMenu: Boolean) {
        this.showMenu = showMenu
        val tag = TAG
        val fragment = fragmentManager.findFragmentByTag(tag)
        if (fragment != null && fragment.isAdded) {
            Log.d(TAG, "fragment is existing")
        } else {
            Log.d(TAG, "displaying $tag")
            show(fragmentManager, tag)
        }
    }

    /**
     * Dismisses the modal first, then puts PassportScanFragment into the main content through the
     * parent manager under the tag "PassportScan".
     */
    private fun showPassportScan() {
        dismiss()
        parentFragmentManager.replaceMainContent(PassportScanFragment(), "PassportScan")
    }

    private fun showDetectCard() {
        dismiss()
        parentFragmentManager.replaceMainContent(DetectCardFragment(), "DetectCard")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The close menu item exists only when showMenu is true. The click listener set below is
        // attached either way.
        if (showMenu) requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.simple_menu)

        val adapter = SupportedCardsAdapter()
        // Entries are localized labels. The click handler below picks the destination by comparing
        // against these same strings.
        adapter.setItems(listOf(getString(R.string.lbl_identity_card), getString(R.string.doc_passport)))
        requireView().findViewById<RecyclerView>(R.id.documentsRecyclerView).apply {
            setAdapter(adapter)
            layoutManager = LinearLayoutManager(context)
        }

        adapter.setOnCardItemClickListener(object : SupportedCardsAdapter.OnCardItemClickListener {
            override fun onCardItemClick(item: String) {
                // Only an exact match with the identity-card label goes to card detection. Every
                // other item, including the passport, goes to passport scan.
                if (item == getString(R.string.lbl_identity_card)) {
                    showDetectCard()
                } else {
                    showPassportScan()
                }
            }
        })

        requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.close -> {
                    // Close behaves like the back key on the dialog. The click counts as handled
                    // even when dialog is null and nothing happens.
                    dialog?.onBackPressed()
                    true
                }
                else -> false
            }
        }
    }
}

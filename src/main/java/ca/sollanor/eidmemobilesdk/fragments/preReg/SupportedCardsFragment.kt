/*
 * When the view is created, the toolbar's dismiss action is wired to the dialog's back handling,
 * and the list gets a vertical layout and the shared adapter. The PII groups are then fetched from
 * RealmManager. Each group that passes the filters becomes one display line, and the finished
 * names go to the adapter on the UI thread.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.Constants
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.SupportedCardsAdapter
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.helpers.Utils

/**
 * Full-screen list of the cards the card scanner reads: the scannable (hidden) document groups,
 * named as in ScannableCardsView.
 */
class SupportedCardsFragment : FullscreenModalFragment() {
    private val adapter = SupportedCardsAdapter()

    override fun getLayoutId(): Int = R.layout.fragment_supported_cards

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.mrz_information_menu)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_dismiss) {
                // Dismissal goes through the dialog's back-press path, and returning true marks
                // the menu click as consumed.
                dialog?.onBackPressed()
                true
            } else false
        }
        val list = view.findViewById<RecyclerView>(R.id.supported_cards_list)
        list.layoutManager = LinearLayoutManager(requireContext())
        list.adapter = adapter
        RealmManager.getPIIGroups { groups ->
            val names = groups
                .filter { it.isHidden() }
                .filter { it.document !in Constants.unsupportedTypes }
                .filterNot { it.document == "passport" || it.document == "selfie" }
                .sortedBy { it.title }
                .map {
                    val titleParts = it.title?.split("_") ?: listOf()
                    // A title such as a_on_b splits into [a, on, b], so index 1 names the
                    // province. A title without an underscore gives an empty province, so the line
                    // starts with a space.
                    val provinceName = if (titleParts.size > 1) Utils.getProvinceName(titleParts[1]) else ""
                    "$provinceName ${it.document?.replaceFirstChar { c -> c.uppercase() }}".replace("_", " ")
                }
            // Posting keeps the adapter update on the view's UI thread, whichever thread the
            // callback runs on.
            view.post { adapter.setItems(names) }
        }
    }
}

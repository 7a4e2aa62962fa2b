/*
 * Presents a fullscreen modal whose layout defaults to subfragment_mrz_information but can be
 * swapped through the constructor. A toolbar menu's dismiss item routes through the dialog's
 * back-press handling, and looked-up views are kept in a map that is emptied when the view is
 * destroyed.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment

class MRZInformationFragment(
    private val layoutId: Int = R.layout.subfragment_mrz_information
) : FullscreenModalFragment() {

    // Cache of looked-up views
    private val cachedViews = mutableMapOf<Int, View?>()

    /**
     * Serves the stored view when it casts to T, otherwise searches the live view and stores any
     * hit; returns null while no view exists.
     */
    fun <T : View> getCachedView(id: Int): T? {
        return cachedViews[id] as? T
            ?: view?.findViewById<T>(id)?.also {
                cachedViews[id] = it
            }
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun getLayoutId(): Int = layoutId

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val toolbar = getCachedView<Toolbar>(R.id.toolbar)!!
        toolbar.inflateMenu(R.menu.mrz_information_menu)
        toolbar.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_dismiss -> {
                    dialog?.onBackPressed()
                    true
                }
                else -> false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

/*
 * A two-tab screen for managing identity documents. It pairs a ViewPager backed by
 * ManageIdPagerAdapter with a TabLayout and rebuilds the options menu for whichever page is
 * current. Import and add requests go to a Listener, taken from the parent fragment or else the
 * activity. When the adapter reports a chosen category, it is stored in an activity-scoped
 * SelectedCategoryViewModel and the details fragment replaces container R.id.Q3. Search text
 * switches to the second page and is passed to the adapter.
 */
package ca.sollanor.eidmemobilesdk.fragments.postReg

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.ManageIdPagerAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.removeBackFromActionBar
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.SelectedCategoryViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout
import java.util.Locale

internal class ManageIdFragment : Fragment(), ManageIdPagerAdapter.Listener {
    /**
     * Resolved in onAttach; with no implementer the add button and import item do nothing.
     */
    interface Listener {
        fun onImportRequested()
        fun onAddRequested()
    }

    companion object

    /**
     * Created in setupViews; until then search calls on it are skipped by the safe call.
     */
    private var pagerAdapter: ManageIdPagerAdapter? = null
    private var listener: Listener? = null

    private fun setupViews() {
        // Returns without setting anything up if the fragment is not attached to a context.
        val context = context ?: return
        removeBackFromActionBar()
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        setHasOptionsMenu(true)
        activity?.setTitle(getString(R.string.e4))
        // ViewPager raises limits below 1 to its default of 1, so the neighbouring page is still
        // kept alive.
        requireView().findViewById<ViewPager>(R.id.x5).offscreenPageLimit = 0
        pagerAdapter = ManageIdPagerAdapter(context, this)
        requireView().findViewById<ViewPager>(R.id.x5).adapter = pagerAdapter
        // setupWithViewPager rebuilds the tabs from the adapter, so the tab texts must be set
        // after it.
        requireView().findViewById<TabLayout>(R.id.U4).setupWithViewPager(requireView().findViewById<ViewPager>(R.id.x5))
        requireView().findViewById<TabLayout>(R.id.U4).getTabAt(0)?.setText(resources.getString(R.string.d4))
        requireView().findViewById<TabLayout>(R.id.U4).getTabAt(1)?.setText(resources.getString(R.string.c4))
        requireView().findViewById<ViewPager>(R.id.x5)
            .addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrolled(
                    position: Int, positionOffset: Float, positionOffsetPixels: Int
                ) {
                    // Called on every scroll callback, many times per swipe, so
                    // onCreateOptionsMenu re-inflates the menu for the page now current.
                    requireActivity().invalidateOptionsMenu()
                }

                override fun onPageSelected(position: Int) {}
                override fun onPageScrollStateChanged(state: Int) {}
            })
        // A missing button is tolerated by the safe call.
        requireView().findViewById<FloatingActionButton>(R.id.d)?.setOnClickListener {
            this.listener?.onAddRequested()
        }
    }

    /**
     * Each branch falls through to the base call, and its return value is what gets returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.L2 -> {
                // History replaces the content of R.id.Q3 and is pushed on the back stack as
                // "History", so Back returns here.
                parentFragmentManager.beginTransaction().replace(R.id.Q3, HistoryFragment())
                    .setReorderingAllowed(true).addToBackStack("History").commit()
            }
            R.id.M2 -> {
                listener?.onImportRequested()
            }
            R.id.f2 -> {
                (activity as AppCompatActivity?)?.let {
                    Utils.openOnlineGuide(
                        it, if (Locale.getDefault().language == "fr") "#gestion-des-documents-d-identite-eid-moi-2" else "#managing-eid-me-identity-documents-2"
                    )
                }
            }
            // The query listener is attached only when the search item is selected; text typed
            // before that is not forwarded.
            R.id.z4 -> {
                (item.actionView as SearchView).setOnQueryTextListener(object :
                    SearchView.OnQueryTextListener {
                    override fun onQueryTextSubmit(query: String?): Boolean {
                        // Both submit and change jump to page 1 and search, with null text sent as
                        // "".
                        requireView().findViewById<ViewPager>(R.id.x5).setCurrentItem(1)
                        context?.let { pagerAdapter?.search(it, query ?: "") }
                        return true
                    }

                    override fun onQueryTextChange(newText: String?): Boolean {
                        requireView().findViewById<ViewPager>(R.id.x5).setCurrentItem(1)
                        context?.let { pagerAdapter?.search(it, newText ?: "") }
                        return true
                    }
                })
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The parent fragment is tried first, then the host context; if neither implements
        // Listener, listener becomes null.
        listener = parentFragment as? Listener ?: context as? Listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d("ManageIdFragment", "Creating Manage ID View")
        setupViews()
    }

    /**
     * Called by the adapter; the category must be stored before ManageIdDetailsFragment is shown,
     * since it is passed through the activity-scoped view model.
     */
    override fun onCategorySelected(category: ClaimUtils.ClaimCategory) {
        ViewModelProvider(requireActivity()).get(SelectedCategoryViewModel::class.java)
            .setCategory(category)
        parentFragmentManager.beginTransaction()
            .replace(R.id.Q3, ManageIdDetailsFragment()).setReorderingAllowed(true)
            .addToBackStack("ManageIdDetails").commit()
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Page 0 gets R.menu.c only with minimal UI on and transactions not disabled, otherwise
        // R.menu.b. Page 1 gets R.menu.e, and any other index gets no items.
        when (requireView().findViewById<ViewPager>(R.id.x5).currentItem) {
            0 -> if (AppSettings.getUseMinimalUI() && AppSettings.getDisableTransactions().not()) {
                inflater.inflate(R.menu.c, menu)
            } else {
                inflater.inflate(R.menu.b, menu)
            }
            1 -> inflater.inflate(R.menu.e, menu)
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.z, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

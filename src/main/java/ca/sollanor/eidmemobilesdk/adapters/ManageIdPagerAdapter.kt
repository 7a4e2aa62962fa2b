package ca.sollanor.eidmemobilesdk.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import ca.sollanor.eidmemobilesdk.R

/**
 * ViewPager adapter for the "Manage ID" screen. Provides two pages:
 * a category overview (index 0) and a full PII list (index 1).
 *
 * @property categoryAdapter Adapter for the category overview RecyclerView.
 * @property allAdapter Adapter for the full PII list RecyclerView.
 */
internal class ManageIdPagerAdapter (context: Context, callbacks: Listener): PagerAdapter() {

    /**
     * The pager only forwards category callbacks, so a host implements this to receive them from
     * the overview page.
     */
    interface Listener: ManageIdCategoryAdapter.Listener

    /**
     * Both list adapters are created once and reattached whenever a page is re-instantiated, so a
     * search filter survives the page being destroyed and rebuilt.
     */
    private val categoryAdapter = ManageIdCategoryAdapter(callbacks)
    private val allAdapter = ManageIdAllAdapter(context)

    override fun getCount(): Int {
        // Index 1 is the full list and every other position is the category overview.
        return 2
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Each page's key object is its inflated view, so identity comparison matches what
        // instantiateItem returns.
        return view === `object`
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: ViewGroup
        val recyclerView: RecyclerView
        val adapter: RecyclerView.Adapter<*>
        val ctx: Context? = container.context
        if(ctx != null) {
            val inflater: LayoutInflater = ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            if (position == 1) {
                // The cast requires the layout's root to be a RecyclerView; it is inflated without
                // a parent and attached by addView below.
                view = inflater.inflate(R.layout.L0, null) as ViewGroup
                recyclerView = view as RecyclerView
                recyclerView.layoutManager = LinearLayoutManager(ctx)
                adapter = allAdapter
            } else {
                view = inflater.inflate(R.layout.M0, null) as ViewGroup
                recyclerView = view as RecyclerView
                recyclerView.layoutManager = LinearLayoutManager(ctx)
                adapter = categoryAdapter
            }
            recyclerView.adapter = adapter
            container.addView(view)
            return view
        }
        // Without a context no view is added and -1 is returned as the page object.
        return -1
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Filters the full PII list by the provided search term.
     *
     * @param context     Context passed on to the list adapter.
     * @param searchTerm  The search term.
     */
    fun search(context: Context, searchTerm: String) {
        // Only the full list is filtered; the category page is unaffected.
        allAdapter.filter(context, searchTerm)
    }
}

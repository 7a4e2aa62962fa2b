/*
 * Presents a two-page pager whose first page lists claim details and whose second lists per-claim
 * reauthentication switches. Each page is a RecyclerView backed by one of two adapters built once
 * in the constructor from the same category, entries and listener. Pages are inflated on demand in
 * instantiateItem and returned as their own key objects, which isViewFromObject and destroyItem
 * rely on. Callers push new data through updateClaims, which moves to the main thread before
 * refreshing both child adapters and the pager.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.fragments.postReg.ManageIdDetailsFragment.ManageIdEntry
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.ClaimCategory
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim

class ManageIdDetailsPagerAdapter(
    context: Context,
    listener: Listener,
    entries: List<ManageIdEntry>,
    category: ClaimCategory,
    mClaims:List<Claim>,
    private var editMode: Boolean
) : PagerAdapter() {
    private var recyclerView: RecyclerView? = null
    private val pageCount = 2
    private val detailsAdapter =
        ManageIdDetailsViewAdapter(context, category, entries, mClaims, listener)
    private val securityAdapter =
        ManageIdDetailsSecurityAdapter(context, category, entries, listener)

    /**
     * Callers supply one object that meets both child adapters' listener contracts, so detail
     * events and reauth completions reach the same place.
     */
    interface Listener : ManageIdDetailsViewAdapter.Listener, ManageIdDetailsSecurityAdapter.Listener

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    override fun getCount(): Int = pageCount

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context ?: return -1
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Any position other than 1 builds the details page; with a count of 2 that means only
        // position 0.
        return if (position != 1) {
            val view = inflater.inflate(R.layout.O0, null) as ViewGroup
            (view as RecyclerView).layoutManager = LinearLayoutManager(context)
            view.adapter = detailsAdapter
            recyclerView = view
            container.addView(view)
            notifyDataSetChanged()
            return view
        } else {
            val view = inflater.inflate(R.layout.N0, null) as ViewGroup
            (view as RecyclerView).layoutManager = LinearLayoutManager(context)
            view.adapter = securityAdapter
            container.addView(view)
            return view
        }
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    private fun refreshAdapters(
        context: Context,
        claims: List<ManageIdEntry>,
        mClaims: List<Claim>
    ) {
        detailsAdapter.updateEntries(context, claims)
        detailsAdapter.setClaims(mClaims)
        detailsAdapter.notifyDataSetChanged()
        securityAdapter.setClaims(context, claims)
        securityAdapter.notifyDataSetChanged()
        notifyDataSetChanged()
    }

    fun updateClaims(
        context: Context,
        claims: List<ManageIdEntry>,
        mClaims: List<Claim>
    ) {
        // Posting to the main looper lets this be called from background callbacks, since adapter
        // notifications must run on the UI thread.
        Handler(Looper.getMainLooper()).post {
            refreshAdapters(context, claims, mClaims)
        }
    }
}

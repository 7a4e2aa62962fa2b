/*
 * Works out once which claim categories to list and caches them, choosing from
 * ClaimUtils.claimCategories by one of two schemes depending on whether the first submitted group
 * id contains ";". Each row shows the category's localized label, with the subject appended for
 * "eid", plus an icon looked up by drawable name with a fallback, and passes taps to
 * Listener.onCategorySelected. getItemCount and onBindViewHolder both go through buildCategories,
 * so the first call fixes the list for the adapter's lifetime.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import java.util.Locale

class ManageIdCategoryAdapter(
    private val listener: Listener
) :
    RecyclerView.Adapter<ManageIdCategoryAdapter.CategoryViewHolder>() {

    companion object

    /**
     * Receives the category of the row the user tapped.
     */
    interface Listener {
        fun onCategorySelected(category: ClaimUtils.ClaimCategory)
    }

    /**
     * Each getter calls findViewById on every use rather than storing the view.
     */
    inner class CategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun getCategoryButton(): AppCompatButton {
            return itemView.findViewById<AppCompatButton>(R.id.E)
        }

        fun getCategoryLabel(): AppCompatTextView {
            return itemView.findViewById<AppCompatTextView>(R.id.G)
        }

        fun getCategoryIcon(): AppCompatImageView {
            return itemView.findViewById<AppCompatImageView>(R.id.F)
        }
    }

    /**
     * Filled on the first buildCategories call; nothing in this class resets it, so later setting
     * changes are not picked up.
     */
    private var cachedCategories: Array<ClaimUtils.ClaimCategory>? = null

    private fun buildCategories(): Array<ClaimUtils.ClaimCategory> {
        if(cachedCategories != null) return cachedCategories!!

        // Categories with these identifiers are always listed, whatever the groups or
        // jurisdictions.
        val underscoreIdentifiedClaims = arrayOf("eid", "subject", "email_addresses")
        val jurisdictions = Utils.getAvailableJurisdictions()
        Log.d("ManageIdCategoryAdapter", "Found jurisdictions $jurisdictions")


        val localCategories: MutableList<ClaimUtils.ClaimCategory> = ArrayList<ClaimUtils.ClaimCategory>()
        val currentGroupIds: List<String> = AppSettings.submittedGroupIds
        var isGroupIdScheme = false
        // first() requires submittedGroupIds to be non-empty; an empty list throws
        // NoSuchElementException.
        val preGeneratedPdfGroupIdDesignated =
            currentGroupIds.first().contains(";")
        if (preGeneratedPdfGroupIdDesignated)
            isGroupIdScheme = true
        if (isGroupIdScheme) {
            // Group ids here take the form "jurisdiction;identifier", so an entry "J;I" keeps the
            // category whose jurisdiction is J and identifier is I.
            ClaimUtils.claimCategories.forEach { claimCategory ->
                val groupIdNoJurisdiction = currentGroupIds.firstOrNull({ groupId ->
                    (groupId.split(";")[0] == claimCategory.jurisdiction &&
                            groupId.split(";")[1] == claimCategory.identifier)
                })
                if (
                    groupIdNoJurisdiction != null ||
                    underscoreIdentifiedClaims.contains(claimCategory.identifier) ||
                    ClaimUtils.initializedClaimCategories
                        .contains(claimCategory.identifier) ||
                    ClaimUtils.addibleClaimCategoryMap.containsKey(claimCategory.identifier)
                ) {
                    Log.d(
                        "ManageIdCategoryAdapter",
                        "Adding group ${claimCategory.jurisdiction}_${claimCategory.identifier}"
                    )
                    localCategories.add(claimCategory)
                }
            }
        } else {
            // The two tests are independent: a category is kept when its identifier is any
            // submitter group and its jurisdiction is any available jurisdiction, not necessarily
            // as a pair.
            val groups = Utils.getSubmitterIdentifiers()
            Log.d("ManageIdCategoryAdapter", "Found submitter groups $groups")
            ClaimUtils.claimCategories.forEach { claimCategory ->
                if (
                    (groups.contains(claimCategory.identifier) &&
                            jurisdictions.contains(claimCategory.jurisdiction)) ||
                    underscoreIdentifiedClaims.contains(claimCategory.identifier) ||
                    ClaimUtils.initializedClaimCategories.contains(claimCategory.identifier) ||
                    ClaimUtils.addibleClaimCategoryMap.containsKey(claimCategory.identifier)
                ) {
                    Log.d(
                        "ManageIdCategoryAdapter",
                        "Adding group ${claimCategory.jurisdiction}_${claimCategory.identifier}"
                    )
                    localCategories.add(claimCategory)
                }
            }
        }

        val passportCategories = localCategories.filter(
            { claimCategory -> claimCategory.identifier == "passport" }
        )
        // With more than one passport category, the one outside the r0 jurisdiction is dropped
        if(passportCategories.count() > 1) {
            // first() throws NoSuchElementException if every passport category's jurisdiction
            // contains "r0"; otherwise only the first non-"r0" one is removed.
            val canadianPassport = passportCategories.first(
                { claimCategory -> !claimCategory.jurisdiction.contains("r0") }
            )
            localCategories.remove(canadianPassport)
        }

        cachedCategories = localCategories.toTypedArray()

        return cachedCategories!!
    }

    override fun getItemCount(): Int {
        return buildCategories().size
    }

    override fun onBindViewHolder(categoryViewHolder: CategoryViewHolder, position: Int) {
        // get(position) throws for a position past the cached array.
        buildCategories()
            .also {
                it.get(position)
                    .let {
                        curCategory ->
                        Log.d("BindingStringID", curCategory.getStringID())
                        categoryViewHolder.getCategoryLabel().text =  Utils.getStringResourceByName(
                            categoryViewHolder.itemView.context, curCategory.getStringID()
                        ).let {
                                // Only the "eid" category gets AppSettings.subject appended to its
                                // label.
                                if (curCategory.identifier == "eid") "$it - ${AppSettings.subject}"
                                else it
                        }

                        // The name is derived from the image field. For example, "Health Card"
                        // gives "category_health_card". getIdentifier returns 0 when no such
                        // drawable exists, which triggers the "personalinformation" fallback.
                        var id = getDrawableIdByName(categoryViewHolder.itemView.context, "category_${curCategory.image.lowercase(Locale.getDefault()).replace(" ", "_")}")
                        if(id == 0) id = getDrawableIdByName(categoryViewHolder.itemView.context, "personalinformation")
                        categoryViewHolder.getCategoryIcon().setImageResource(id)

                        // Rebinding replaces the listener, so a recycled row always reports its
                        // current category.
                        categoryViewHolder.getCategoryButton().setOnClickListener {
                            view -> listener.onCategorySelected(curCategory)
                        }
                    }

            }
    }

    private fun getDrawableIdByName(context: Context, resourceName: String): Int {
        return context.resources.getIdentifier(resourceName, "drawable", context.packageName)
    }

    /**
     * attachToRoot is false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(viewCategory: ViewGroup, viewType: Int) = CategoryViewHolder(
        LayoutInflater.from(viewCategory.context).inflate(R.layout.m0, viewCategory, false)
    )
}

/*
 * Drives the security page's list, where each claim row shows its value and a switch that decides
 * whether that value stays masked behind reauthentication. Incoming entries are expanded once by
 * buildDisplayList into a flat list with a leading spacer and either group headers or an
 * empty-state card. Every count, type and bind call then re-filters that list through
 * getDisplayEntries, so positions refer to the photo-free list. Turning a switch off asks
 * AppLockViewModel to reauthenticate first, while turning it on applies at once; either path
 * persists the flag through PostRegRealmManager and then notifies the listener.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.fragments.postReg.ManageIdDetailsFragment.ManageIdEntry
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils.ClaimCategory
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Claim.Type
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme.Meta

class ManageIdDetailsSecurityAdapter(
    context: Context,
    private val category: ClaimCategory,
    claims: List<ManageIdEntry>,
    private val listener: Listener
) : RecyclerView.Adapter<ViewHolder>() {
    /**
     * Holds the expanded list from buildDisplayList, photo claims included; read it through
     * getDisplayEntries so indices match the RecyclerView.
     */
    private var entries = listOf<ManageIdEntry>()
    private val appLockViewModel: AppLockViewModel

    companion object

    interface Listener {
        fun onReauthCompleted()
    }

    inner class ViewHolderType1(itemView: View) : ViewHolder(itemView)

    inner class ViewHolderType2(itemView: View) : ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById(R.id.Z1)
        val valueView: AppCompatTextView = itemView.findViewById(R.id.a2)
        val switchView: SwitchCompat = itemView.findViewById(R.id.T4)
        val lockIcon: AppCompatImageView = itemView.findViewById(R.id.B2)
        val verifiedIcon: AppCompatImageView = itemView.findViewById(R.id.q5)
    }

    // Add ViewHolder for group headers
    inner class GroupHeaderHolder(itemView: View) : ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById(R.id.Z1)
    }

    inner class EmptyCardHolder(itemView: View): ViewHolder(itemView) {
        val topText: TextView = itemView.findViewById(R.id.Z0)
        val bottomText: TextView = itemView.findViewById(R.id.Y0)
    }

    private fun bindEmptyCard(holder: EmptyCardHolder) {
        val ctx = holder.itemView.context
        // The category's string ID is resolved by name into a localized label, which is formatted
        // into the top text.
        val claimName = category.getStringID().let { Utils.getStringResourceByName(ctx, it ?: "") }
        holder.topText.text = String.format(holder.itemView.context.getString(R.string.I0), claimName)
        holder.bottomText.text = ""
    }


    init {
        setClaims(context, claims)
        // The context must be an AppCompatActivity or this cast throws; the view model is scoped
        // to that activity, so reauth state is shared with its other users.
        appLockViewModel = ViewModelProvider(context as AppCompatActivity)[AppLockViewModel::class.java]
    }

    private fun createEmptyCardHolder(parent: ViewGroup): EmptyCardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.s0, parent, false)
        return EmptyCardHolder(view)
    }

    private fun bindGroupHeader(holder: GroupHeaderHolder, position: Int) {
        val displayEntries = getDisplayEntries()
        holder.titleView.text = displayEntries[position].displayName
    }

    private fun createGroupHeaderHolder(parent: ViewGroup): GroupHeaderHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.v0, parent, false)
        return GroupHeaderHolder(view)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // View types come from getItemViewType: 0 spacer, 1 group header, 3 grouped claim, 4 empty
        // card, anything else (2) a single claim; types 2 and 3 share a holder class but inflate
        // different layouts.
        return when (viewType) {
            0 -> ViewHolderType1(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.n0, parent, false)
            )
            1 -> createGroupHeaderHolder(parent)
            3 -> ViewHolderType2(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.p0, parent, false)
            )
            4 -> createEmptyCardHolder(parent)
            else -> ViewHolderType2(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.o0, parent, false)
            )

        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        when (holder.itemViewType) {
            0 -> {
                // No binding required for placeholder header
            }
            1 -> bindGroupHeader(holder as GroupHeaderHolder, position)
            4 -> bindEmptyCard(holder as EmptyCardHolder)
            else -> {
                val displayEntries = getDisplayEntries()
                val curClaim = displayEntries[position]
                val type2Holder = holder as ViewHolderType2
                // Detaches the listener left by a recycled row before isChecked is set below;
                // otherwise setting it would fire onToggleChanged for the previous claim.
                type2Holder.switchView.setOnCheckedChangeListener(null)
                val isGroup = curClaim.isGroup
                // Grouped rows show only the text before the first dash, e.g. "Address-Home" shows
                // "Address", while the header built in buildDisplayList carries the part after it.
                type2Holder.titleView.text = if (isGroup) curClaim.displayName.split("-")[0] else curClaim.displayName
                var valueText = curClaim.claimValue
                if (valueText.isNullOrEmpty()) valueText = "None"

                // A claim under reauth shows a fixed mask and a checked switch; otherwise its
                // value, or "None" when blank, with the switch off.
                if (curClaim.hasReauth) {
                    type2Holder.valueView.text = "•••••••"
                    type2Holder.switchView.isChecked = true
                } else {
                    type2Holder.valueView.text = valueText
                    type2Holder.switchView.isChecked = false
                }

                // Claims that are not self-managed always show the lock and show the verified
                // badge only when verified; self-managed claims hide both.
                if (!curClaim.selfManaged) {
                    type2Holder.lockIcon.visibility = if (!curClaim.selfManaged) View.VISIBLE else View.INVISIBLE
                    type2Holder.verifiedIcon.visibility = if (curClaim.verified) View.VISIBLE else View.INVISIBLE
                } else {
                    type2Holder.lockIcon.visibility = View.INVISIBLE
                    type2Holder.verifiedIcon.visibility = View.INVISIBLE
                }

                type2Holder.switchView.setOnCheckedChangeListener { _, isChecked ->
                    onToggleChanged(
                        curClaim,
                        type2Holder,
                        valueText,
                        type2Holder.switchView,
                        isChecked
                    )
                }
            }
        }
    }

    private fun onToggleChanged(
        curClaim: ManageIdEntry,
        type2Holder: ViewHolderType2,
        valueText: String?,
        switchView: SwitchCompat,
        isChecked: Boolean
    ) {
        // Unchecking reveals the value, so it is gated on reauthentication; on success the clear
        // time is stamped and the flag saved as false.
        if (!isChecked) {
            appLockViewModel.reauth { result ->
                if (result) {
                    Utils.lastClearTime = System.currentTimeMillis()
                    updateReauth(curClaim.claimId, isChecked)
                    type2Holder.valueView.text = valueText
                } else {
                    // Reverting with toggle() re-fires the listener with isChecked true, which
                    // saves reauth true again and re-masks the value.
                    switchView.toggle()
                }
            }
        } else {
            // Turning masking on needs no reauthentication and is saved and shown at once.
            updateReauth(curClaim.claimId, isChecked)
            type2Holder.valueView.text = "•••••••"
        }
    }

    override fun getItemViewType(position: Int): Int {
        val displayEntries = getDisplayEntries()
        // Position 0 is always the spacer type whatever its entry holds; headers and the empty
        // card are recognised by their marker groupId values.
        return if (position == 0) {
            0
        } else if (displayEntries[position].groupId == "groupHeader") {
            1
        } else if (displayEntries[position].groupId == "empty") {
            4
        } else if (displayEntries[position].isGroup) 3 else 2
        // ViewHolderType1 if placeholder header
        // GroupHeaderHolder for group header
        // ViewHolderType2 for grouped item
    }

    override fun getItemCount(): Int = getDisplayEntries().size

    fun updateReauth(claimId: String, reauth: Boolean) {
        // The claim arrives in a callback; a copy with only metadata.reauth changed is written
        // back only when its claimUid is non-empty, and the listener is told either way.
        PostRegRealmManager.getClaim(claimId) { claim ->
            val claimBuilder = Claim.newBuilder(claim)
            val metaBuilder = Meta.newBuilder(claim?.metadata)
            metaBuilder.reauth = reauth
            claimBuilder.metadata = metaBuilder.build()
            val updatedClaim = claimBuilder.build()
            if (claim.metadata.claimUid.isNotEmpty()) PostRegRealmManager.updateClaim(updatedClaim)
            listener.onReauthCompleted()
        }
    }

    fun setClaims(context: Context, claims: List<ManageIdEntry>) {
        entries = buildDisplayList(context, claims)
    }

    /**
     * Example: claims A and B in group g1, then ungrouped C, then D in g2 give spacer, header, A,
     * B, C, header, D; a header appears only when a grouped claim's groupId differs from the last
     * grouped one.
     */
    private fun buildDisplayList(context: Context, claims: List<ManageIdEntry>): ArrayList<ManageIdEntry> {
        val result = ArrayList<ManageIdEntry>()
        // placeholder spacing header
        result.add(ManageIdEntry(
            groupId = "placeHolder",
        ))

        // With no claims the result is the spacer plus one empty card, two entries in all.
        if (claims.isEmpty()) {
            // Add the empty card when there are no claims
            result.add(ManageIdEntry(
                groupId = "empty",
            ))
            return result
        }

        var lastGroupId: String? = null
        for (claim in claims) {
            if (claim.isGroup && lastGroupId != claim.groupId) {
                // The group is looked up from the claim type's identifier, falling back to the
                // group of its related claim.
                var group = ClaimUtils.belongsToGroup(ClaimUtils.getIdentifier(claim.claimType))
                if (group == null) group = ClaimUtils.belongsToGroup(ClaimUtils.hasRelatedClaim((ClaimUtils.getIdentifier(claim.claimType))))
                val displayName = if (group == null) claim.displayName else {
                    // "Name-Suffix" becomes the group label plus " -Suffix"; limit 2 keeps later
                    // dashes in the suffix, and a name without a dash gives just the label.
                    val name = claim.displayName.split("-", limit = 2); if (name.size > 1)Utils.getStringResourceByName(context, group.getStringID())+" -"+name[1] else Utils.getStringResourceByName(context, group.getStringID())
                }
                result.add(ManageIdEntry(
                    groupId = "groupHeader",
                    displayName = displayName,
                ))
                result.add(claim)
                // lastGroupId changes only on grouped claims, so an ungrouped claim between two of
                // the same group does not trigger a second header.
                lastGroupId = claim.groupId
            } else {
                result.add(claim)
            }
        }
        return result
    }

    //returns the displayed lines except the photo lines,
    private fun getDisplayEntries(): List<ManageIdEntry> {
        // Rebuilt on every call, so each count, type and bind pass costs a scan of all entries.
        val entries = ArrayList<ManageIdEntry>()
        for (line in this.entries) {
            if (!(line.claimType == Type.PORTRAIT ||
                        line.claimType == Type.SELFIE ||
                        line.claimType == Type.THUMBNAIL_PORTRAIT)) {
                entries.add(line)
            }
        }
        return entries
    }
}

/*
 * Drives a RecyclerView list where the user approves or denies claims, with each row backed by a
 * mutable ApproveDenyItem. onCreateViewHolder picks one of four cell holders from the item type
 * code, and onBindViewHolder sends each row to a bind method for its type that fills the cell and
 * writes isApproved back into the item. A multi-value group is laid out as a header followed by
 * its value row. The header can open a dialog to choose among that row's possible claims, and
 * selectClaimForItem applies the choice to every item with the same grouping number before
 * refreshing the list. Callers read the resulting approvals through getItems.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.fragments.dialogs.ClaimSelectedCallback
import ca.sollanor.eidmemobilesdk.fragments.dialogs.SelectClaimOrGroupOptionDialogFragment
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

/**
 * Items are kept as given: the adapter never adds or removes entries, it only changes their
 * itemClaim and isApproved fields.
 */
class ApproveDenyAdapter(mData: List<ApproveDenyItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Holder for single-value rows, also used for HIDDEN rows.
     */
    class ApproveDenySingleValueCell (view: View) : RecyclerView.ViewHolder(view) {
        val valueText : AppCompatTextView = view.findViewById(R.id.singleValueClaimValueText)
        val checkBox : AppCompatCheckBox = view.findViewById(R.id.singleValueClaimCheckBox)
    }

    class ApproveDenyMultiValueCell (view: View) : RecyclerView.ViewHolder(view) {
        val typeText : AppCompatTextView = view.findViewById(R.id.multiValueClaimTypeText)
        val valueText : AppCompatTextView = view.findViewById(R.id.multiValueClaimValueText)
        val checkBox : AppCompatCheckBox = view.findViewById(R.id.multiValueClaimCheckBox)
    }

    /**
     * selectButton either opens the claim choice dialog or shows an unavailable state, depending
     * on how many possible claims the group has.
     */
    class ApproveDenyMultiValueHeaderCell(view: View) : RecyclerView.ViewHolder(view) {
        val labelText : AppCompatTextView = view.findViewById(R.id.groupHeaderText)
        val selectButton : AppCompatButton = view.findViewById(R.id.groupHeaderSelectbutton)
    }

    class ApproveDenyDefaultHeaderCell(view: View) : RecyclerView.ViewHolder(view) {
        val labelText : AppCompatTextView = view.findViewById(R.id.headerLabel)
    }

    /**
     * Full list including HIDDEN entries; getItemViewType and onBindViewHolder index into this
     * list.
     */
    private var items: List<ApproveDenyItem>
    /**
     * Same order minus HIDDEN entries; only its size is read, in getItemCount.
     */
    private var visibleItems: List<ApproveDenyItem>
    /**
     * Most recently created selection dialog, replaced on every select-button click.
     */
    private var dialogFragment : SelectClaimOrGroupOptionDialogFragment? = null

    init {
        items = mData
        visibleItems = mData.filter { it -> it.itemType != ApproveDenyItemType.HIDDEN }
    }

    /**
     * Returns the full list, including HIDDEN items, with isApproved as left by binding and user
     * clicks.
     */
    fun getItems() = items

    override fun getItemCount(): Int {
        return visibleItems.size
    }

    /**
     * The type comes from items, not visibleItems, so position is read against the full list.
     */
    override fun getItemViewType(position: Int): Int {
        return items[position].itemType.getCode()
    }

    private fun createSingleValueCell(viewGroup: ViewGroup) : ApproveDenySingleValueCell {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.approve_deny_single_value, viewGroup, false)
        return ApproveDenySingleValueCell(view)
    }

    private fun createMultiValueCell(viewGroup: ViewGroup) : ApproveDenyMultiValueCell {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.approve_deny_multi_value, viewGroup, false)
        return ApproveDenyMultiValueCell(view)
    }

    private fun createMultiValueHeaderCell(viewGroup: ViewGroup) : ApproveDenyMultiValueHeaderCell {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.approve_deny_multi_value_header, viewGroup, false)
        return ApproveDenyMultiValueHeaderCell(view)
    }

    private fun createDefaultHeaderCell(viewGroup: ViewGroup) : ApproveDenyDefaultHeaderCell {
        val view: View = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.approve_deny_default_header, viewGroup, false)
        return ApproveDenyDefaultHeaderCell(view)
    }

    /**
     * A MULTI_VALUE_HEADER at position p binds with items[p + 1], so each header must be directly
     * followed by its value item. That item must have non-null itemPossibleClaims, or
     * bindMultiValueHeader throws.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val item = this.items[position]
        when (item.itemType) {
            ApproveDenyItemType.SINGLE_VALUE -> this.bindSingleValueCell(viewHolder as ApproveDenySingleValueCell, item)
            ApproveDenyItemType.MULTI_VALUE -> this.bindMultiValueCell(viewHolder as ApproveDenyMultiValueCell, item)
            ApproveDenyItemType.MULTI_VALUE_HEADER -> this.bindMultiValueHeader(viewHolder as ApproveDenyMultiValueHeaderCell, item, this.items[position + 1])
            ApproveDenyItemType.REQUESTED_OR_REQUIRED_HEADER -> this.bindDefaultHeader(viewHolder as ApproveDenyDefaultHeaderCell, item)
            ApproveDenyItemType.HIDDEN -> this.bindHiddenItem(viewHolder as ApproveDenySingleValueCell, item)
        }
    }

    /**
     * HIDDEN uses the single-value layout because bindHiddenItem casts to that holder; any unknown
     * code falls back to a multi-value cell.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, type: Int): RecyclerView.ViewHolder {
        return when(type) {
            ApproveDenyItemType.SINGLE_VALUE.getCode() -> this.createSingleValueCell(viewGroup)
            ApproveDenyItemType.MULTI_VALUE.getCode() -> this.createMultiValueCell(viewGroup)
            ApproveDenyItemType.REQUESTED_OR_REQUIRED_HEADER.getCode() -> this.createDefaultHeaderCell(viewGroup)
            ApproveDenyItemType.MULTI_VALUE_HEADER.getCode() -> this.createMultiValueHeaderCell(viewGroup)
            ApproveDenyItemType.HIDDEN.getCode() -> this.createSingleValueCell(viewGroup)
            else -> this.createMultiValueCell(viewGroup)
        }
    }

    /**
     * A required header reads groupName, a space, then the required label; any other header shows
     * only the requested label and ignores groupName.
     */
    private fun bindDefaultHeader(cell : ApproveDenyDefaultHeaderCell, item : ApproveDenyItem) {
        cell.labelText.text = if (item.isRequired) {
            item.groupName + " " + cell.itemView.context.getString(R.string.required_label)
        } else {
            cell.itemView.context.getString(R.string.requested_label)
        }
    }

    /**
     * Copies the checkbox state into the item after a user click.
     */
    private fun onMultiValueCheckChanged(item : ApproveDenyItem, view : View) {
        item.isApproved = (view as CheckBox).isChecked
    }

    /**
     * Applies a chosen uid to every item whose apprDenyGrouping equals grouping. The first
     * possible claim whose groupUid or claimUid equals uid becomes itemClaim. With resetBoolean
     * true, as from the dialog, the item becomes approved; with false, as from the automatic pick,
     * it is approved only if required. Items with no matching claim are left unchanged.
     */
    private fun selectClaimForItem(grouping: Int, uid : String, resetBoolean : Boolean = true) {
        this.items.forEachIndexed{_, it ->
            if (it.apprDenyGrouping == grouping) {
                val filtered = it.itemPossibleClaims?.firstOrNull { claim ->
                    claim.metadata.groupUid == uid || claim.metadata.claimUid == uid
                }
                if (filtered != null) {
                    it.itemClaim = filtered
                    it.isApproved = if (resetBoolean) true else it.isRequired
                }
            }
        }
        // notifyDataSetChanged throws IllegalStateException while the RecyclerView is computing a
        // layout, which is the case when this runs from bindMultiValueHeader during binding; the
        // exception is ignored and that refresh is skipped.
        try {
            this.notifyDataSetChanged()
        } catch (e : IllegalStateException) { }
    }

    /**
     * Builds a new dialog on every click and loads it with the value row's possible claims. Its
     * callback passes the chosen uid to selectClaimForItem with the header's grouping, so the row
     * and any other item in that grouping change together.
     */
    private fun onSelectClaimButtonClicked(cell: ApproveDenyMultiValueHeaderCell, adapter: ApproveDenyAdapter, nextItem: ApproveDenyItem, headerItem: ApproveDenyItem, view: View) {
        val appCompactActivity = (cell.itemView.context as? AppCompatActivity)
        adapter.dialogFragment = SelectClaimOrGroupOptionDialogFragment()

        adapter.dialogFragment?.setPossibleSelections(nextItem.itemPossibleClaims!!)
        adapter.dialogFragment?.setCallback(object : ClaimSelectedCallback {
            override fun onClaimSelected(uid : String) {
                adapter.selectClaimForItem(headerItem.apprDenyGrouping, uid)
            }
        })

        // Showing is posted to the main looper, so it runs after the current click handling
        // returns.
        Handler(Looper.getMainLooper()).post {
            showClaimSelectionDialog(appCompactActivity, adapter)
        }
    }

    /**
     * If the cell's context is not an AppCompatActivity, the activity is null and no dialog
     * appears.
     */
    private fun showClaimSelectionDialog(appCompactActivity: AppCompatActivity?, adapter: ApproveDenyAdapter) {
        appCompactActivity?.apply {
            adapter.dialogFragment?.show(this.supportFragmentManager, "[SelectingClaim]")
        }
    }

    /**
     * Button behaviour depends on the following value row's possible claim count. More than one
     * gives a select or change button, zero gives an UNAVAILABLE label, and exactly one hides the
     * button.
     */
    private fun bindMultiValueHeader(cell: ApproveDenyMultiValueHeaderCell, item: ApproveDenyItem, nextItem: ApproveDenyItem) {
        cell.labelText.text = item.groupName

        val size = nextItem.itemPossibleClaims!!.size
        if (size > 1) {
            cell.selectButton.setTextColor(ContextCompat.getColor(cell.itemView.context, R.color.select_button_text))
            cell.selectButton.visibility = View.VISIBLE
            // hasValue is true only for a present claim with a non-empty value; a null claim or
            // value counts as no value, so the button reads select_option.
            val hasValue = nextItem.itemClaim?.value?.isEmpty() == false
            cell.selectButton.text = cell.itemView.context.getString(if (hasValue) R.string.change_selection else R.string.select_option)

            val adapter = this

            // The listener captures this binding's header and value items, and rebinding a
            // recycled header replaces it.
            cell.selectButton.setOnClickListener { view -> this.onSelectClaimButtonClicked(cell, adapter, nextItem, item, view) }
        } else {
            if (size <= 0) {
                cell.selectButton.visibility = View.VISIBLE
                cell.selectButton.text = "UNAVAILABLE"
                cell.selectButton.setTextColor(ContextCompat.getColor(cell.itemView.context, R.color.unavailable_text))
            } else {
                cell.selectButton.visibility = View.GONE
                // A present claim with an empty value falls back to the only possible claim
                val isEmptyValue = nextItem.itemClaim?.value?.isEmpty() == true
                if (isEmptyValue) {
                    // Passing false keeps an optional row unapproved after this automatic pick;
                    // the uid is the only claim's groupUid, or its claimUid when groupUid is null.
                    selectClaimForItem(nextItem.apprDenyGrouping, nextItem.itemPossibleClaims!!.first().metadata.groupUid ?: nextItem.itemPossibleClaims!!.first().metadata.claimUid, false)
                }
            }
        }
    }

    /**
     * Binding a HIDDEN row marks its item approved and collapses the view, so that claim counts as
     * approved in getItems once bound.
     */
    private fun bindHiddenItem(cell : ApproveDenySingleValueCell, item: ApproveDenyItem) {
        cell.valueText.text = item.itemClaim?.name ?: ClaimUtils.getFriendly(ClaimUtils.fromOid(item.initialOid))
        cell.checkBox.isChecked = true
        item.isApproved = true

        cell.itemView.visibility = View.GONE
    }

    private fun bindMultiValueCell(cell: ApproveDenyMultiValueCell, item: ApproveDenyItem) {
        cell.typeText.text = ClaimUtils.getFriendly(item.itemClaim?.type)
        // Claims flagged reauth show a fixed mask instead of the UTF-8 decoded value.
        cell.valueText.text = if (item.itemClaim?.metadata?.reauth == true) "•••••••" else item.itemClaim?.value?.toStringUtf8()
        cell.checkBox.isChecked = item.isApproved

        // Required rows are locked: the checkbox is greyed and unclickable, and approval depends
        // only on whether the claim has a value.
        if (item.isRequired) {
            CompoundButtonCompat.setButtonTintList(cell.checkBox, ContextCompat.getColorStateList(cell.itemView.context, R.color.disabled_tint))
            cell.checkBox.isClickable = false

            // If the claim value is empty, deselect the claim
            item.isApproved = item.itemClaim?.value?.isEmpty() == false
            cell.checkBox.isChecked = item.isApproved
        } else {
            CompoundButtonCompat.setButtonTintList(cell.checkBox, ContextCompat.getColorStateList(cell.itemView.context, R.color.enabled_tint))
            cell.checkBox.isClickable = true
            cell.checkBox.setOnClickListener { view -> onMultiValueCheckChanged(item, view) }
        }

        // A null claim or an empty value locks the checkbox even for optional rows, because
        // isEmpty() != false is true in both cases; this overrides the enabled state set just
        // above.
        if (item.itemClaim?.value?.isEmpty() != false) {
            CompoundButtonCompat.setButtonTintList(cell.checkBox, ContextCompat.getColorStateList(cell.itemView.context, R.color.disabled_tint))
            cell.checkBox.isClickable = false
        }
    }

    private fun onSingleValueCheckChanged(item : ApproveDenyItem, view : View) {
        item.isApproved = (view as CheckBox).isChecked
    }

    /**
     * The checkbox starts checked for a required item even when isApproved is false.
     */
    private fun bindSingleValueCell(cell: ApproveDenySingleValueCell, item: ApproveDenyItem) {
        cell.valueText.text = item.itemClaim?.name ?: ClaimUtils.getFriendly(ClaimUtils.fromOid(item.initialOid))
        cell.checkBox.isChecked = item.isApproved || item.isRequired

        if (item.isRequired) {
            Log.d("ApproveDeny", "Item ${ClaimUtils.getFriendly(item.itemClaim?.type)} set to required")

            CompoundButtonCompat.setButtonTintList(cell.checkBox, ContextCompat.getColorStateList(cell.itemView.context, R.color.disabled_tint))
            cell.checkBox.isClickable = false

            // If the claim value is empty, deselect the claim, unless it is the current location
            item.isApproved = item.itemClaim?.value?.isEmpty() == false || item.initialOid == ClaimUtils.getOid(
                Eidme.Claim.Type.CURRENT_LOCATION
            )
            cell.checkBox.isChecked = item.isApproved
        } else {
            // An optional row with no claim is shown as missing, with muted text, a disabled
            // checkbox and the friendly name from initialOid. A current-location row with no claim
            // goes to the enabled branch instead.
            if (item.itemClaim == null && item.initialOid != ClaimUtils.getOid(Eidme.Claim.Type.CURRENT_LOCATION)) {
                cell.valueText.setTextColor(
                    ContextCompat.getColor(
                        cell.itemView.context,
                        R.color.missing_claim_text
                    )
                )
                cell.checkBox.isEnabled = false
                CompoundButtonCompat.setButtonTintList(
                    cell.checkBox,
                    ContextCompat.getColorStateList(cell.itemView.context, R.color.disabled_tint)
                )
                cell.valueText.text = ClaimUtils.getFriendly(ClaimUtils.fromOid(item.initialOid))
            } else {
                cell.valueText.setTextColor(
                    ContextCompat.getColor(
                        cell.itemView.context,
                        R.color.claim_text
                    )
                )
                CompoundButtonCompat.setButtonTintList(cell.checkBox, ContextCompat.getColorStateList(cell.itemView.context, R.color.enabled_tint))
                // Colour and enabled state are reset here because a recycled holder may have last
                // shown a missing row.
                cell.checkBox.isEnabled = true
                cell.checkBox.setOnClickListener { view -> onSingleValueCheckChanged(item, view) }
            }
        }
    }
}

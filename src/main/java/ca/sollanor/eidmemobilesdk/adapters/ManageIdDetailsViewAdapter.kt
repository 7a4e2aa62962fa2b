/*
 * Turns one claim category's entries into a flat list of RecyclerView rows and binds each row.
 * buildEntries adds an optional card preview row at the top, inserts a header before each run of
 * grouped entries, and uses a single empty-state row when there are no entries. getItemViewType
 * maps each entry to a view type using a fixed precedence, and onCreateViewHolder and
 * onBindViewHolder switch on that number. The card row is drawn by CardGenerator from the raw
 * claims field. Value rows mask reauth-protected values and unmask them on tap, running
 * AppLockViewModel.reauth first whenever Utils.isResetCooldownElapsed() returns true.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.fragments.postReg.ManageIdDetailsFragment
import ca.sollanor.eidmemobilesdk.helpers.CardGenerator
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

/**
 * The context must be an AppCompatActivity because the appLockViewModel initializer casts it. The
 * claims parameter holds the display entries, while eidClaims holds the protobuf claims used for
 * the card and the listener.
 */
class ManageIdDetailsViewAdapter(
    context: Context,
    private val category: ClaimUtils.ClaimCategory,
    claims: List<ManageIdDetailsFragment.ManageIdEntry>,
    eidClaims: List<Eidme.Claim>,
    private val listener: Listener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The ViewModel is obtained from the activity's ViewModelProvider, so it is scoped to that
     * activity and not to this adapter. Passing any other Context type throws ClassCastException
     * during construction.
     */
    private val appLockViewModel: AppLockViewModel = ViewModelProvider((context as AppCompatActivity)).get(
        AppLockViewModel::class.java)

    /**
     * This is the flat row list built by buildEntries, and adapter positions index directly into
     * it.
     */
    private var entries: List<ManageIdDetailsFragment.ManageIdEntry> = listOf()
    /**
     * These raw claims are what CardGenerator renders and what Listener.onClaimAction receives.
     */
    private var claims: List<Eidme.Claim> = listOf()
    private var hasLoaded: Boolean = false

    /**
     * Inside init, the name claims refers to the constructor parameter (the ManageIdEntry list),
     * not the Eidme.Claim field. The field is assigned first so it is already set when rows are
     * later bound.
     */
    init {
        this.claims = eidClaims
        updateEntries(context, claims)
    }

    // View types: 0 normal, 1 group header, 2 ID card, 3 hidden portrait, 4 group item, 5 empty.
    override fun getItemViewType(position: Int): Int {
        // Order decides ties. A PORTRAIT or THUMBNAIL_PORTRAIT entry always becomes hidden type 3,
        // even if it is grouped, and isGroup is checked before "empty".
        return when {
            (this.entries[position].claimType == Eidme.Claim.Type.PORTRAIT || this.entries[position].claimType == Eidme.Claim.Type.THUMBNAIL_PORTRAIT) -> 3
            (this.entries[position].groupId == "card") -> 2
            (this.entries[position].groupId == "groupHeader") -> 1
            (this.entries[position].isGroup) -> 4
            (this.entries[position].groupId == "empty") -> 5
            else -> 0
        }
    }

    /**
     * Any view type not listed here, including 0, gets the normal row holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            1 -> createGroupHeaderHolder(parent)
            2 -> createIdCardHolder(parent)
            3 -> createHiddenCardHolder(parent)
            4 -> createGroupViewHolder(parent)
            5 -> createEmptyCardHolder(parent)
            else -> createNormalViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The position comes from the holder, and the card branch captures it for use later.
        val pos = holder.bindingAdapterPosition
        when (holder.itemViewType) {
            1 -> bindGroupHeader(holder as GroupHeaderHolder, pos)
            2 -> {
                // Card rendering waits for the next layout pass so that cardContainer has measured
                // width and height. The listener removes itself first, so it runs once per bind.
                holder.itemView.viewTreeObserver.addOnGlobalLayoutListener(object :
                    ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        holder.itemView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        handleCardHolder(holder as IDCardHolder, pos, category)
                    }
                })
            }
            3 -> bindHiddenCard(holder as HiddenCardHolder, pos)
            4 -> bindGroupItem(holder as GroupViewHolder, pos)
            5 -> bindEmptyCard(holder as EmptyCardHolder)
            else -> bindNormalItem(holder as NormalViewHolder, pos)
        }
    }

    override fun getItemCount(): Int {
        return entries.size
    }

    /**
     * Input order is kept, with rows added around it. Example: entries A1,A2,N,A3,B1 (letters are
     * groupIds, N ungrouped) give header,A1,A2,N,A3,header,B1. lastGroupId only changes on grouped
     * entries, so an ungrouped entry in between does not start a new header.
     */
    private fun buildEntries(context: Context, claims: List<ManageIdDetailsFragment.ManageIdEntry>): ArrayList<ManageIdDetailsFragment.ManageIdEntry> {
        val newList = ArrayList<ManageIdDetailsFragment.ManageIdEntry>()
        // An empty input always produces exactly one "empty" row, and no card row is added.
        if (claims.isEmpty()) {
            newList.add(
                ManageIdDetailsFragment.ManageIdEntry(
                    groupId = "empty"
                )
            )
            return newList
        } else {
            // The identifier is compared with the lowercased enum name. A passport category always
            // gets a card row, and any other category gets one when its claims list contains
            // "portrait".
            if (category.identifier == ClaimUtils.DocumentType.PASSPORT.name.lowercase()) {
                val cardEntry = ManageIdDetailsFragment.ManageIdEntry(
                    groupId = "card"
                )
                newList.add(cardEntry)
            } else if (category.claims.contains("portrait")) {
                val cardEntry = ManageIdDetailsFragment.ManageIdEntry(
                    groupId = "card"
                )
                newList.add(cardEntry)
            }

            var lastGroupId: String? = null
            claims.forEach { entry ->
                if (entry.isGroup && lastGroupId != entry.groupId) {
                    // The header group is looked up from the claim's own identifier first, then
                    // from the group of its related claim.
                    val groupID = ClaimUtils.belongsToGroup(ClaimUtils.getIdentifier(entry.claimType)) ?: ClaimUtils.belongsToGroup(
                        ClaimUtils.hasRelatedClaim(ClaimUtils.getIdentifier(entry.claimType))
                    )
                    val groupHeaderName = if (groupID == null) {
                        entry.displayName
                    } else {
                        // The display name is split at the first hyphen only. Example: "Licence -
                        // 123" yields ["Licence ", " 123"], so the header becomes the group string
                        // plus " - 123". A name with no hyphen gets the plain group string.
                        val idNumber = entry.displayName.split("-", limit = 2)

                        if (idNumber.size <= 1) {
                            Utils.getStringResourceByName(
                                context, groupID.stringID
                            )
                        } else {
                            Utils.getStringResourceByName(
                                context, groupID.stringID
                            ).plus(" -${idNumber[1]}")
                        }
                    }
                    newList.add(
                        ManageIdDetailsFragment.ManageIdEntry(
                            groupId = "groupHeader",
                            displayName = groupHeaderName
                        )
                    )
                    newList.add(entry)
                    lastGroupId = entry.groupId
                } else {
                    newList.add(entry)
                }
            }
        }
        return newList
    }

    /**
     * This replaces only the raw claims. Rows are not rebuilt, and the change shows up on the next
     * card bind or card click.
     */
    fun setClaims(claims: List<Eidme.Claim>) {
        this.claims = claims
    }

    /**
     * Rows are rebuilt here, but the adapter is not notified, so the caller must trigger a
     * refresh.
     */
    fun updateEntries(context: Context, claims: List<ManageIdDetailsFragment.ManageIdEntry>) {
        this.entries = buildEntries(context, claims)
    }

    private fun createIdCardHolder(parent: ViewGroup): IDCardHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_manage_id_card, parent, false)
        return IDCardHolder(view)
    }

    private fun createHiddenCardHolder(parent: ViewGroup): HiddenCardHolder {
        // The hidden row is an empty LinearLayout made in code, so portrait entries occupy a row
        // with no content.
        val view = LinearLayout(parent.context)
        return HiddenCardHolder(view)
    }

    private fun createEmptyCardHolder(parent: ViewGroup): EmptyCardHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_manage_id_empty, parent, false)
        return EmptyCardHolder(view)
    }

    private fun createNormalViewHolder(parent: ViewGroup): NormalViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_manage_id_normal, parent, false)
        return NormalViewHolder(view)
    }

    private fun createGroupViewHolder(parent: ViewGroup): GroupViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_manage_id_group, parent, false)
        return GroupViewHolder(view)
    }

    private fun createGroupHeaderHolder(parent: ViewGroup): GroupHeaderHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_manage_id_group_header, parent, false)
        return GroupHeaderHolder(view)
    }

    /**
     * A new CardGenerator is created on every bind, sized to the measured container, and its front
     * render replaces whatever the recycled holder showed before. The generator is built before
     * renderFront returns, so an onImagesReady call that arrives before cardImage is assigned hits
     * the null check and does nothing.
     */
    private fun handleCardHolder(
        holder: IDCardHolder,
        position: Int,
        category: ClaimUtils.ClaimCategory
    ) {
        // Size is measured on cardContainer, while the render is placed into holder.cardLayout,
        // which is a different view.
        val cardLayout = holder.itemView.findViewById<ConstraintLayout>(R.id.cardContainer)

        var cardImage: FrameLayout? = null
        val cardGenerator = CardGenerator.create(holder.itemView.context, this.claims, category, object: CardGenerator.Listener {
            override fun onImagesReady() {
                cardImage?.invalidate()
            }
        }
        )

        cardGenerator.setMaxWidth(cardLayout.measuredWidth)
        cardGenerator.setMaxHeight(cardLayout.measuredHeight)
        cardImage = cardGenerator.renderFront()

        holder.expandCardButton.setOnClickListener {
            // Each flag is true only when the category identifier matches that document type, so
            // at most one of the three is true. The current claims field is read when the click
            // happens, not when the row was bound.
            listener.onClaimAction(
                claims,
                this.category.identifier == ClaimUtils.DocumentType.DRIVERS_LICENCE.name.lowercase(),
                this.category.identifier == ClaimUtils.DocumentType.PASSPORT.name.lowercase(),
                this.category.identifier == ClaimUtils.DocumentType.PHOTO_CARD.name.lowercase()
            )
        }

        // Old children are cleared first, otherwise a rebound holder would stack renders on top of
        // each other.
        holder.cardLayout.removeAllViewsInLayout()
        holder.cardLayout.addView(cardImage)

        // Tapping the card itself does the same as the expand button.
        cardImage.setOnClickListener {
            listener.onClaimAction(
                claims,
                this.category.identifier == ClaimUtils.DocumentType.DRIVERS_LICENCE.name.lowercase(),
                this.category.identifier == ClaimUtils.DocumentType.PASSPORT.name.lowercase(),
                this.category.identifier == ClaimUtils.DocumentType.PHOTO_CARD.name.lowercase()
            )
        }
    }

    private fun bindEmptyCard(holder: EmptyCardHolder) {
        // When the category has no stringID, an empty name is looked up instead.
        val categoryTitle =
            Utils.getStringResourceByName(
                holder.itemView.context,
                category.stringID ?: ""
            )
        holder.emptyTextView.text = String.format(
            holder.itemView.context.getString(R.string.lbl_empty_claims),
            categoryTitle
        )
    }

    // Hidden cards need no binding.
    private fun bindHiddenCard(holder: HiddenCardHolder, position: Int) {}

    /**
     * A missing or empty value is shown as "None", and that is also the text that gets revealed
     * and copied.
     */
    private fun bindNormalItem(holder: NormalViewHolder, position: Int){
        val item = entries[position]
        holder.titleView.text = item.displayName
        val value = item.claimValue.let { if (it.isNullOrEmpty()) "None" else it }

        // The mask literal works as state: the click and long-click handlers compare the shown
        // text against this same string.
        holder.valueView.text = if (item.hasReauth) {
            "•••••••"
        } else {
            value
        }
        // Every bind resets the toggle to the hidden icon, because a recycled holder may still
        // show the revealed one.
        holder.revealToggle.setBackgroundResource(R.drawable.ic_value_hidden)
        holder.revealToggle.visibility = if (item.hasReauth){
            View.VISIBLE
        } else {
            View.GONE
        }

        // Rows that are not self-managed always show the lock icon and show the verified icon only
        // when verified. Self-managed rows hide both.
        if (!item.selfManaged) {
            holder.lockIcon.visibility = if (item.selfManaged) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            holder.verifiedIcon.visibility = if (item.verified) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        } else {
            holder.lockIcon.visibility = View.INVISIBLE
            holder.verifiedIcon.visibility = View.INVISIBLE
        }

        // Rows without reauth have the toggle set to GONE, so taps on them do nothing.
        holder.itemButton.setOnClickListener {
            if (holder.revealToggle.visibility == View.GONE) {
                return@setOnClickListener
            }

            if (holder.valueView.text == "•••••••") {
                val updateText = Runnable {
                    holder.valueView.text = value
                    holder.revealToggle.setBackgroundResource(R.drawable.ic_value_shown)
                }
                // When the cooldown check is true, the value is shown only if reauth reports
                // success. When it is false, the value is shown at once.
                if (Utils.isResetCooldownElapsed()) {
                    appLockViewModel.reauth { criteria ->
                        if (criteria) {
                            // The time is stamped only on success. A false result leaves the value
                            // masked.
                            Utils.lastClearTime = System.currentTimeMillis()
                            updateText.run()
                        }
                    }
                } else {
                    updateText.run()
                }
            } else {
                // Masking the value again needs no authentication.
                holder.valueView.text = "•••••••"
                holder.revealToggle.setBackgroundResource(R.drawable.ic_value_hidden)
            }
        }
        // Long press copies only values that are currently shown, using the value as both label
        // and text. Returning false leaves the event unconsumed while the value is masked.
        holder.itemButton.setOnLongClickListener{
            if (holder.valueView.text != "•••••••") {
                val clipboard = holder.itemView.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText(value, value)
                clipboard.setPrimaryClip(clipData)

                // The toast is posted to the main looper.
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(holder.itemView.context, "Copied value to Clipboard", Toast.LENGTH_SHORT).show()
                }
                return@setOnLongClickListener true
            }
            return@setOnLongClickListener false
        }
    }

    /**
     * This matches bindNormalItem except that the title comes from the claim type's string
     * resource, not displayName, and there is no long-press copy.
     */
    private fun bindGroupItem(holder: GroupViewHolder, position: Int){
        val item = entries[position]
        val context = holder.itemView.context

        val title = Utils.getStringResourceByName(
            context, ClaimUtils.getClaimStringID(item.claimType)
        )
        holder.titleView.text = title
        val value = item.claimValue.let { if (it.isNullOrEmpty()) "None" else it }

        holder.valueView.text = if (item.hasReauth) {
            "•••••••"
        } else {
            value
        }
        holder.revealToggle.setBackgroundResource(R.drawable.ic_value_hidden)
        holder.revealToggle.visibility = if (item.hasReauth){
            View.VISIBLE
        } else {
            View.GONE
        }

        if (!item.selfManaged) {
            holder.lockIcon.visibility = if (item.selfManaged) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }
            holder.verifiedIcon.visibility = if (item.verified) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
        } else {
            holder.lockIcon.visibility = View.INVISIBLE
            holder.verifiedIcon.visibility = View.INVISIBLE
        }

        holder.itemButton.setOnClickListener {
            if (holder.revealToggle.visibility == View.GONE) {
                return@setOnClickListener
            }

            if (holder.valueView.text == "•••••••") {
                val updateText = Runnable {
                    holder.valueView.text = value
                    holder.revealToggle.setBackgroundResource(R.drawable.ic_value_shown)
                }

                if (Utils.isResetCooldownElapsed()) {
                    appLockViewModel.reauth { criteria ->
                        if (criteria) {
                            Utils.lastClearTime = System.currentTimeMillis()
                            updateText.run()
                        }
                    }
                } else {
                    updateText.run()
                }
            } else {
                holder.valueView.text = "•••••••"
                holder.revealToggle.setBackgroundResource(R.drawable.ic_value_hidden)
            }
        }
    }

    private fun bindGroupHeader(holder: GroupHeaderHolder, position: Int) {
        val item = entries[position]
        // The header text is the name computed in buildEntries, including any " -" suffix.
        holder.titleView.text = item.displayName
    }

    companion object

    /**
     * The adapter fires this from both card clicks, passing the raw claims and which document type
     * the category is.
     */
    interface Listener {
        fun onClaimAction(
            claims: List<Eidme.Claim>,
            isDoc: Boolean,
            isPassport: Boolean,
            isPhoto: Boolean
        )
    }

    /**
     * Views are looked up once when the holder is created, so item_manage_id_normal must contain
     * all six ids.
     */
    inner class NormalViewHolder(view: View): RecyclerView.ViewHolder(view){
        val titleView: AppCompatTextView = view.findViewById(R.id.itemTitle)
        val valueView: AppCompatTextView = view.findViewById(R.id.itemVal)
        val itemButton: AppCompatButton = view.findViewById(R.id.itemButton)
        val revealToggle: AppCompatImageButton = view.findViewById(R.id.revealToggle)
        val lockIcon: AppCompatImageView = view.findViewById(R.id.lockIcon)
        val verifiedIcon: AppCompatImageView = view.findViewById(R.id.verifiedIcon)
    }

    /**
     * This uses the same ids as NormalViewHolder, so item_manage_id_group must contain all of them
     * too.
     */
    inner class GroupViewHolder(view: View): RecyclerView.ViewHolder(view){
        val titleView: AppCompatTextView = view.findViewById(R.id.itemTitle)
        val valueView: AppCompatTextView = view.findViewById(R.id.itemVal)
        val itemButton: AppCompatButton = view.findViewById(R.id.itemButton)
        val revealToggle: AppCompatImageButton = view.findViewById(R.id.revealToggle)
        val lockIcon: AppCompatImageView = view.findViewById(R.id.lockIcon)
        val verifiedIcon: AppCompatImageView = view.findViewById(R.id.verifiedIcon)
    }

    inner class GroupHeaderHolder(view: View): RecyclerView.ViewHolder(view){
        val titleView: AppCompatTextView = view.findViewById(R.id.itemTitle)
    }

    /**
     * cardLayout receives the rendered card, and expandCardButton opens the same action as tapping
     * the card.
     */
    inner class IDCardHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val cardLayout: FrameLayout = itemView.findViewById(R.id.cardLayout)
        val expandCardButton: AppCompatImageButton = itemView.findViewById(R.id.expandCardButton)
    }

    /**
     * This holder keeps no view references because its row is never bound.
     */
    inner class HiddenCardHolder(itemView: View): RecyclerView.ViewHolder(itemView)

    /**
     * The text is filled by bindEmptyCard with the category title.
     */
    inner class EmptyCardHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        val emptyTextView: TextView = itemView.findViewById(R.id.empty_view_top_text)
    }
}

/*
 * Asks PostRegRealmManager for all stored claims in its init block, drops the document image,
 * portrait and selfie types, and keeps the rest in mDataSet. sortDataSet builds sortedClaims from
 * mDataSet by matching a lowercased filter against each claim's friendly name, then its localized
 * label, then (for claims not marked reauth) its value, sorts the matches by type and posts a
 * refresh to the main thread. Binding reads only sortedClaims, so the list stays empty until the
 * load callback has run. Reauth claims are shown masked, and tapping the row toggles between the
 * mask and the real value.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.postReg.PostRegRealmManager
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import java.util.Locale

class ManageIdAllAdapter(context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Set only inside the getAllClaims callback, so calling filter before that callback has run
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var mDataSet: List<Eidme.Claim>
    /**
     * Null until the first sortDataSet pass; while null, getItemCount reports 0 and binding does
     * nothing.
     */
    private var sortedClaims: Array<Eidme.Claim>? = null

    interface HeaderHolder
    /**
     * Binding checks the holder against this interface rather than ItemViewHolder, so any holder
     * exposing these six views can be bound.
     */
    interface ClaimHolder {
        val titleView: AppCompatTextView

        val valueView: AppCompatTextView

        val itemButton: AppCompatButton

        val revealToggle: AppCompatImageButton

        val lockIcon: AppCompatImageView

        val verifiedIcon: AppCompatImageView
    }

    /**
     * Looks up the six row views once per holder, so binding does no findViewById calls.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView),
        ClaimHolder {
        override val titleView: AppCompatTextView
        override val valueView: AppCompatTextView
        override val itemButton: AppCompatButton
        override val revealToggle: AppCompatImageButton
        override val lockIcon: AppCompatImageView
        override val verifiedIcon: AppCompatImageView

        init {
            titleView = itemView.findViewById(R.id.Z1)
            valueView = itemView.findViewById(R.id.a2)
            itemButton = itemView.findViewById(R.id.X1)
            revealToggle = itemView.findViewById(R.id.i4)
            lockIcon = itemView.findViewById(R.id.B2)
            verifiedIcon = itemView.findViewById(R.id.q5)
        }
    }

    init {
        PostRegRealmManager.getAllClaims { claims ->
            val claimsList: MutableList<Eidme.Claim> = ArrayList<Eidme.Claim>()

            claims.forEach { claim ->
                val claimType: Eidme.Claim.Type? = claim.type
                if (claimType != Eidme.Claim.Type.DL_IMAGE_BACK &&
                    claimType != Eidme.Claim.Type.DL_IMAGE_FRONT &&
                    claimType != Eidme.Claim.Type.HEALTH_CARD_IMAGE_BACK &&
                    claimType != Eidme.Claim.Type.HEALTH_CARD_IMAGE_FRONT &&
                    claimType != Eidme.Claim.Type.PASSPORT_IMAGE_PAGE2 &&
                    claimType != Eidme.Claim.Type.ID_CARD_IMAGE_FRONT &&
                    claimType != Eidme.Claim.Type.ID_CARD_IMAGE_BACK &&
                    claimType != Eidme.Claim.Type.PORTRAIT &&
                    claimType != Eidme.Claim.Type.SELFIE
                ) {
                    claimsList.add(claim)
                }
            }
            mDataSet = claimsList
            // With the empty filter every friendly name contains "", so this first pass keeps
            // every claim except THUMBNAIL_PORTRAIT ones.
            sortDataSet(context, "")
        }
    }

    private fun sortDataSet(context: Context, filterOnString: String) {
        val localSortedClaims: MutableList<Eidme.Claim> = ArrayList()

        // The filter and every compared text are lowercased with the same locale, so matching
        // ignores case consistently.
        val lowercaseFilter = filterOnString.lowercase(Locale.CANADA)
            mDataSet.forEach { claim ->


                val claimTypeSkip =
                    claim.type == Eidme.Claim.Type.THUMBNAIL_PORTRAIT ||
                            claim.type == Eidme.Claim.Type.SELFIE ||
                            claim.type == Eidme.Claim.Type.PORTRAIT

                // Each match is only tried when the previous ones failed
                val claimName = !claimTypeSkip && ClaimUtils.getFriendly(claim.getType()).lowercase(Locale.CANADA).contains(lowercaseFilter)
                val localizedClaimName = !claimTypeSkip && !claimName && Utils.getStringResourceByName(context, ClaimUtils.getClaimStringID(claim.getType())).lowercase(
                    Locale.CANADA
                ).contains(lowercaseFilter)
                val claimReauth = claim.getMetadata().getReauth()
                // Reauth values are never searched, so a hidden value cannot be found by typing
                // part of it. For example, filter "smi" keeps a non-reauth claim whose labels lack
                // it but whose value is "Smith".
                val claimValue = if (claimTypeSkip || claimName || localizedClaimName || claimReauth) false else claim.getValue().toStringUtf8().lowercase(Locale.CANADA).contains(lowercaseFilter)

                if(!claimTypeSkip && (claimName || localizedClaimName || claimValue)) {
                    localSortedClaims += claim
                }
            }

        // sortedBy is stable, so claims of the same type keep their mDataSet order; types follow
        // the enum's declaration order.
        sortedClaims = localSortedClaims.sortedBy { it.getType() }.toTypedArray()
        // notifyDataSetChanged must run on the main thread, and this pass may run on the load
        // callback's thread. sortedClaims is assigned before posting, so the refresh sees the new
        // array.
        Handler(Looper.getMainLooper()).post { notifyDataSetChanged() }
    }

    /**
     * Reruns the whole match-and-sort pass over mDataSet with the new text; an empty string
     * restores the full list.
     */
    fun filter(context: Context, filterOnString: String) {
        sortDataSet(context, filterOnString)
    }

    override fun getItemCount(): Int {
        return sortedClaims?.size ?: 0
    }

    override fun onBindViewHolder(allViewHolder: RecyclerView.ViewHolder, position: Int) {
        sortedClaims?.let {
            // getOrNull skips a position that a shorter filtered array no longer has.
            it.getOrNull(position)?.let { curClaim ->
                if(allViewHolder !is ClaimHolder) return


                allViewHolder.titleView.text = Utils.getStringResourceByName(allViewHolder.itemView.context, ClaimUtils.getClaimStringID(curClaim.getType()))

                var nonReauthClaimValue: String = curClaim.getValue().toStringUtf8()
                // Claims whose string ID is "lbl_updated_at" hold an epoch time, shown formatted.
                if(ClaimUtils.getClaimStringID(curClaim.getType()) == "lbl_updated_at") {
                    nonReauthClaimValue = Utils.formatEpochTime(nonReauthClaimValue)
                }

                // Views are recycled, so the colour is reset on every bind; otherwise a row that
                // once showed "None" would keep that colour.
                allViewHolder.valueView.setTextColor(allViewHolder.valueView.context.resources.getColor(android.R.color.black))
                if(nonReauthClaimValue.isEmpty()) {
                    nonReauthClaimValue = "None"
                    allViewHolder.valueView.setTextColor(allViewHolder.valueView.context.resources.getColor(R.color.h))
                }
                // The real text stays in nonReauthClaimValue, which the click listener below
                // captures for revealing.
                allViewHolder.valueView.text = if (curClaim.getMetadata().getReauth()) "•••••••" else nonReauthClaimValue
                allViewHolder.revealToggle.setVisibility(if(curClaim.getMetadata().getReauth()) View.VISIBLE else View.GONE)

                // Claims that are not self-managed show the lock, and show the verified icon only
                // when the salt has a non-empty value; self-managed claims hide both.
                if(!curClaim.getSelfManaged()) {
                    allViewHolder.lockIcon.setVisibility(if(curClaim.getSelfManaged()) View.INVISIBLE else View.VISIBLE)
                    allViewHolder.verifiedIcon.setVisibility(if (curClaim.getSalt() == null || curClaim.getSalt()!!.getValue() == null || curClaim.getSalt()!!.getValue()!!.isEmpty()) View.INVISIBLE else View.VISIBLE)
                } else {
                    allViewHolder.lockIcon.setVisibility(View.INVISIBLE)
                    allViewHolder.verifiedIcon.setVisibility(View.INVISIBLE)
                }

                // Only reauth rows respond, since their toggle is the only visible one. Revealing
                // is refused while Utils.isResetCooldownElapsed() returns true; hiding always
                // works. The state is read from the displayed text, so it depends on the exact
                // mask string.
                allViewHolder.itemButton.setOnClickListener { view ->
                    if(allViewHolder.revealToggle.visibility == View.GONE) return@setOnClickListener

                    if(allViewHolder.valueView.text == "•••••••") {
                        if(Utils.isResetCooldownElapsed()) return@setOnClickListener
                        allViewHolder.valueView.text = nonReauthClaimValue
                        allViewHolder.revealToggle.setBackgroundResource(R.drawable.h)
                    } else {
                        allViewHolder.valueView.text = "•••••••"
                        allViewHolder.revealToggle.setBackgroundResource(R.drawable.o)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, itemViewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(viewGroup.context).inflate(R.layout.l0, viewGroup, false)
        return ItemViewHolder(itemView)
    }
}

/*
 * Feeds label-and-value rows to a RecyclerView from one of two lists: identity claims, or detail
 * pairs of a string resource id and text. Only the longer list is shown, and setting either list
 * redraws the whole view. Assigning claims also filters them, so that a filled sticker claim hides
 * the separate address claims. Every row uses one layout and one ViewHolder, whose two bind
 * methods fill the same two text views.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme

import java.nio.charset.Charset

internal class DetailedCardViewDetailsAdapter : RecyclerView.Adapter<DetailedCardViewDetailsAdapter.ViewHolder>() {

    //region DetailedCardViewDetailsAdapter
    override fun getItemCount() = claims.size.coerceAtLeast(details.size)
    var claims: List<Eidme.Claim> = emptyList()
        set(value) {
            // The field is set before the checks run, so the later read of claims already sees the
            // new list.
            field = value
            // Check for the _sticker claims
            val stickerClaims = value.filter { it.type.name.startsWith("_sticker", true) }

            // Any empty sticker keeps the address claims: a _sticker with an empty value plus
            // street_address leaves both in the list.
            val emptySticker = stickerClaims.any { it.value.isEmpty }

            // Check to see if we have the sticker
            val hasSticker = claims.any { it.type.name.startsWith("_sticker", true) }

            // A filled sticker replaces the separate address claims
            if (hasSticker && !emptySticker) {
                // Example: [_sticker (filled), street_address, locality, name] becomes [_sticker,
                // name], with names matched ignoring case.
                field = value.filterNot { claim ->
                    // Drop the separate address claims
                    listOf(
                            "street_address",
                            "locality",
                            "region",
                            "postal_code",
                    ).any { address ->
                        // Use Kotlin's extension equals to check ignoring case
                        claim.type.name.equals(address, true)
                    }
                }
            }

            notifyDataSetChanged()
        }

    var details: List<Pair<Int, String>> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    override fun onBindViewHolder(holder: DetailedCardViewDetailsAdapter.ViewHolder, position: Int) {
        // The item count is the larger size, so the chosen list always covers position. With 3
        // claims and 5 details the details are shown, and on a tie the claims win.
        if (claims.size >= details.size) {
            holder.bindClaim(claims[position])
        } else {
            holder.bindDetail(details[position])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(
                        R.layout.i0,
                        parent,
                        false
                )
        return ViewHolder(view)
    }
    //endregion

    //region ViewHolder
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        fun bindClaim(claim: Eidme.Claim?) {
            claim ?: return
            this.claim = claim
            itemView.findViewById<TextView>(R.id.K).text = Utils.getStringResourceByName(
                    itemView.context,
                    ClaimUtils.getClaimStringID(claim.type)
            )
            // The raw claim bytes are decoded with the platform default charset.
            itemView.findViewById<TextView>(R.id.L).text = claim.value.toString(Charset.defaultCharset())
        }

        fun bindDetail(detail: Pair<Int, String>?) {
            detail ?: return
            this.detail = detail
            // The label comes from the resource id in first, and second is shown as is.
            itemView.findViewById<TextView>(R.id.K).text = itemView.context.getString(detail.first)
            itemView.findViewById<TextView>(R.id.L).text = detail.second
        }

        private var claim: Eidme.Claim? = null
        private var detail: Pair<Int, String>? = null
    }
    //endregion
}

/*
 * Lists supported card names as clickable rows. setItems replaces the whole list and refreshes
 * every row, and setOnCardItemClickListener registers the listener that receives the name of a
 * tapped row.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R

class SupportedCardsAdapter : RecyclerView.Adapter<SupportedCardsAdapter.SupportedCardsViewHolder>() {

    interface OnCardItemClickListener {
        fun onCardItemClick(supportedName: String)
    }

    companion object {
    }

    class SupportedCardsViewHolder(view: View): RecyclerView.ViewHolder(view) {
        private var text: String? = null

        /**
         * A null value is ignored, leaving whatever text the row showed before.
         */
        fun bindText(value: String?) {
            if (value == null) {
                return
            }
            this.text = value

            val textView = itemView.findViewById<TextView>(R.id.R4)
            textView.text = value
        }
    }

    private var listener: OnCardItemClickListener? = null

    private var items: List<String> = emptyList()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: SupportedCardsViewHolder, position: Int) {
        val element = items[position]

        holder.apply {
            bindText(element)
            // The listener is read at click time, so one set after binding still applies; while
            // none is set, a click does nothing.
            itemView.setOnClickListener { listener?.onCardItemClick(element) }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SupportedCardsViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(
            R.layout.D0,
            parent,
            false
        )
        return SupportedCardsViewHolder(view)
    }

    fun setItems(value: List<String>) {
        this.items = value
        // The whole list is redrawn because no per-item change is computed.
        notifyDataSetChanged()
    }

    fun setOnCardItemClickListener(listener: OnCardItemClickListener) {
        // Only one listener is kept; a later call replaces the earlier one.
        this.listener = listener
    }
}

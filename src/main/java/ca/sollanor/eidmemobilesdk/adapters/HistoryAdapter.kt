/*
 * Lists history rows built from HistoryRowCellModel, showing at most the first 30. Row taps and
 * delete-button taps are forwarded to the two callbacks with that row's Transaction.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.dataModels.Transaction

internal class HistoryAdapter(
    initHistoryData: List<HistoryRowCellModel>,
    private val rowClickedListener: (Transaction) -> Unit,
    private val deleteClickedListener: (Transaction) -> Unit) : RecyclerView.Adapter<HistoryRowCell>()  {

    // This max number of items
    private val maxItems = 30

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryRowCell {
        val view = LayoutInflater.from(parent.context)
                .inflate(
                        R.layout.k0,
                        parent,
                        false
                )
        return HistoryRowCell(view)
    }

    var historyData = initHistoryData
        set(value) {
            field = value
            // Any new list redraws all rows rather than computing the changes.
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        // This equals min(size, 30): 45 entries show 30, and 12 show 12.
        return if(historyData.size <= maxItems){
            historyData.size
        } else{
            maxItems
        }
    }

    override fun onBindViewHolder(holder: HistoryRowCell, position: Int) {
        holder.bind(historyData[position])
        // Listeners are attached again on every bind. They read historyData at click time, using
        // the position captured at bind.
        holder.itemView.setOnClickListener { rowClickedListener.invoke(historyData[position].transaction) }
        holder.itemView.findViewById<AppCompatImageButton>(R.id.D1).apply {
             setOnClickListener { deleteClickedListener.invoke(historyData[position].transaction) }
        }
    }

}

/*
 * Fills one history row's views from a HistoryRowCellModel: the requestor image and name, the
 * status, the time and the delete button.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R

internal class HistoryRowCell(item: View) : RecyclerView.ViewHolder(item) {

    fun bind(rowModel: HistoryRowCellModel?)
    {
        // A null model leaves the row's views as they were last bound.
        rowModel ?: return

        this.model = rowModel

        itemView.findViewById<ImageView>(R.id.M1)
                .setImageDrawable(rowModel.requestorImage)

        itemView.findViewById<TextView>(R.id.I1).text = rowModel.requestor

        itemView.findViewById<TextView>(R.id.H1).run {
            // approved picks one of three states, null, true or false, and each state has its own
            // string here and its own colour below.
            text = itemView.resources.getString(if(rowModel.approved == null) R.string.J0 else if(rowModel.approved) R.string.z0 else R.string.H0)
            setTextColor(ContextCompat.getColor(itemView.context, if(rowModel.approved == null) R.color.b else if(rowModel.approved) R.color.a else R.color.l))
        }

        itemView.findViewById<TextView>(R.id.J1).text = rowModel.time

        itemView.findViewById<AppCompatImageButton>(R.id.D1).apply {
            // The delete button takes no space unless the row is in editing mode.
            visibility = if(rowModel.isEditing) View.VISIBLE else View.GONE
        }
    }

    private var model: HistoryRowCellModel? = null
}

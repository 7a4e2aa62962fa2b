/*
 * Shows a fixed list of library name and version pairs in a RecyclerView. The list is set in the
 * constructor and has no update methods. Each row is inflated from layout d0, and its holder
 * writes the name and version into two TextViews.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R

class AppInfoAdapter(private val libraryVersionInfo: List<LibVersionInfo>) :
    RecyclerView.Adapter<AppInfoAdapter.AppInfoViewHolder>() {

    override fun getItemCount(): Int = libraryVersionInfo.size

    override fun onBindViewHolder(holder: AppInfoViewHolder, position: Int) {
        holder.bind(libraryVersionInfo[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppInfoViewHolder {
        // attachToRoot is false because RecyclerView adds the row view itself.
        return AppInfoViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.d0, parent, false)
        )
    }

    data class LibVersionInfo(var name: String, var version: String)

    companion object

    class AppInfoViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var currentInfo: LibVersionInfo? = null

        fun bind(value: LibVersionInfo?) {
            // A null value returns early and leaves the row showing its previous text.
            value ?: return

            currentInfo = value
            itemView.findViewById<TextView>(R.id.w2).text = value.name
            itemView.findViewById<TextView>(R.id.w5).text = value.version
        }
    }
}

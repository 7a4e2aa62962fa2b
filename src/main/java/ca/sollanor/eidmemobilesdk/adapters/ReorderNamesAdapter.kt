/*
 * Shows four groups of names as one flat list, each group preceded by a header row. Headers are
 * marked by a trailing "@". That marker decides the view type, is dropped before display, and sets
 * the row tag that bindText uses to pick its TextView. getGroups splits the current flat list back
 * into four lists by counting headers, so it reflects any order assigned to names.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R

class ReorderNamesAdapter(
    resources: Resources,
    initialItems: List<List<String>>
) : RecyclerView.Adapter<ReorderNamesAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindText(value: String) {
            // The tag is set by onBindViewHolder just before this call, so it must happen in that
            // order.
            val targetView = if (itemView.tag == "Header") {
                itemView.findViewById<TextView>(R.id.Y1)
            } else {
                itemView.findViewById<TextView>(R.id.b2)
            }
            targetView.text = value
        }
    }

    /**
     * initialItems needs at least four lists. For example, with groups [A, B], [C], [], [D] and
     * headers H1 to H4 the list is H1@, A, B, H2@, C, H3@, H4@, D.
     */
    var names: List<String> = listOf<List<String>>(
        listOf(resources.getString(R.string.L0) + "@"), initialItems[0],
        listOf(resources.getString(R.string.W0) + "@"), initialItems[1],
        listOf(resources.getString(R.string.T0) + "@"), initialItems[2],
        listOf(resources.getString(R.string.M0) + "@"), initialItems[3]
    ).flatten()

    override fun getItemCount(): Int = names.size

    /**
     * Headers are type 0 and names are type 1.
     */
    override fun getItemViewType(position: Int): Int = if (!names[position].contains("@")) 1 else 0

    fun getGroups(): List<List<String>> {
        val givenNames = mutableListOf<String>()
        val surnames = mutableListOf<String>()
        val birthSurnames = mutableListOf<String>()
        val alternativeNames = mutableListOf<String>()
        var index = 0

        names.forEach {
            if (it.contains("@")) {
                // index counts the headers seen so far, so names after the first header go to
                // group 1, after the second to group 2, and so on.
                index++
            } else {
                // The else branch takes the fourth group and also any name placed before the first
                // header (index 0).
                when(index) {
                    1 -> { givenNames }
                    2 -> { surnames }
                    3 -> { birthSurnames }
                    else -> { alternativeNames }
                }.add(it)
            }
        }

        return listOf(givenNames, surnames, birthSurnames, alternativeNames)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val text = if (names[position].contains("@")) {
            holder.itemView.tag = "Header"
            // Removes the trailing marker, so "H1@" displays as "H1".
            names[position].dropLast(1)
        } else {
            holder.itemView.tag = ""
            names[position]
        }

        holder.bindText(text)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Names use one layout and headers another; both share the same ViewHolder type.
        return if (viewType == 1) {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.y0, parent, false)
                .let { ViewHolder(it) }
        } else {
            LayoutInflater.from(parent.context)
                .inflate(R.layout.z0, parent, false)
                .let {
                    ViewHolder(it)
                }
        }
    }
}

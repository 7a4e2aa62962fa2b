/*
 * Shows a list of documents as clickable rows, optionally followed by one extra "add more" row.
 * The row kind is decided by position alone: positions below the document count are document rows
 * (type 0), and the one position past them is the add-more row (type 1), which exists only while
 * addMoreCallback is non-null. onCreateViewHolder inflates the layout for that type, and
 * onBindViewHolder wires each row's click either to onDocumentSelected with that row's document or
 * to the add-more callback.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R

class PIIDocumentsAdapter(
    private val completed: Boolean = false,
    private val onDocumentSelected: (Document) -> Unit,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    data class Document(
        val name: String,
        val identifier: String,
        val required: Boolean,
    )

    var documents: List<Document> = emptyList()
      get() = field
      set(value) {
        // The list and its refresh are posted to the main looper together. They therefore change on
        // the UI thread after the setter returns, even when the setter is called from another thread.
        Handler(Looper.getMainLooper()).post { field = value; notifyDataSetChanged() }
      }

    private var addMoreCallback: (() -> Unit)? = null

    /**
     * One extra row is counted when the add-more callback is set; for example, 3 documents plus a
     * callback give 4 rows, the add-more row being position 3.
     */
    override fun getItemCount(): Int = documents.size + if (addMoreCallback != null) 1 else 0

    /**
     * The types returned here (0 and 1) must match the branches in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = if (position >= documents.size) 1 else 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Positions at or past the document count can only be the add-more row, since getItemCount
        // adds at most one.
        if (position >= documents.size) {
            (holder as? AddMoreViewHolder)?.bindAddMoreClick { addMoreCallback?.invoke() }
        } else {
            (holder as? ViewHolder)?.apply {
                val boundDocument = documents[position]
                this.bindDocument(boundDocument)
                // The document is captured at bind time, so a click selects the document this row
                // shows.
                this.setOnClickCallback { onDocumentSelected(boundDocument) }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Type 0 gets the document row layout; any other type gets the add-more layout.
        return if (viewType == 0) {
            val v = LayoutInflater.from(parent.context).let {
                it.inflate(R.layout.x0, parent, false)
            }
            ViewHolder(v)
        } else {
            val v = LayoutInflater.from(parent.context).let {
                it.inflate(R.layout.u0, parent, false)
            }
            AddMoreViewHolder(v)
        }
    }

    // <editor-fold desc="ViewHolders">

    class AddMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        fun bindAddMoreClick(callback: () -> Unit) {
            val addMoreButton = itemView.findViewById<AppCompatButton>(R.id.e)
            addMoreButton.setOnClickListener { callback.invoke() }
        }
    }

    @Suppress("LocalVariableName")
    class ViewHolder(view: View ): RecyclerView.ViewHolder(view) {
        private var document: Document? = null
        /**
         * Starts as a no-op, so a click before setOnClickCallback does nothing.
         */
        private var onClick: () -> Unit = {}

        private fun bindDocumentName(holder: ViewHolder, document: Document) {
            val Z1: TextView = holder.itemView.findViewById(R.id.Z1)
            Z1.text = document.name
        }

        /**
         * A null value leaves the row untouched. The name is written in a task posted to the main
         * looper, so it appears after the current bind returns, not during it.
         */
        fun bindDocument(value: Document?) {
            if (value == null) {
                return
            }

            this.document = value
            Handler(Looper.getMainLooper()).post { bindDocumentName(holder = this, document = value) }
        }

        fun setOnClickCallback(value: () -> Unit) {
            this.onClick = value
            // The listener reads onClick when the click happens, so each call here replaces the
            // action of earlier binds.
            itemView.setOnClickListener { invokeOnClick(holder = this) }
        }

        private fun invokeOnClick(holder: ViewHolder) : Unit = holder.onClick()
    }

    // </editor-fold>
}

/*
 * Turns a list of verification scores into RecyclerView rows: two section headers and one row per
 * displayable measure, each showing the measure's label and a pass, fail, warning or N/A result.
 * The constructor filters and wraps the scores once and inserts header placeholders at fixed
 * positions. getItemViewType, onCreateViewHolder and onBindViewHolder all key off those same two
 * positions, so the holder casts in binding match the types chosen. Taps on a row's info button or
 * result text hand that row's item to the listener.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.dataModels.SIPMeasure

class VerificationResultAdapter(
    context: Context,
    values: List<SIPScore>,
    private val listener: VerificationResultAdapter.Listener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives the bound item when a row's info button or result text is tapped; header rows never
     * trigger it.
     */
    interface Listener {
        fun onItemInfoRequested(item: AdapterItem)
    }

    private val headerViewType = 0
    private val itemViewType = 1

    /**
     * These are header slots in items. getItemViewType and onBindViewHolder both compare positions
     * against them, so changing one moves both the header's view type and its title.
     */
    private val scoreHeaderPosition = 0
    private val resultsHeaderPosition = 2

    private val scoreTitle = context.getString(R.string.ttl_score)
    private val resultsTitle = context.getString(R.string.ttl_results)

    private val passLabel = context.getString(R.string.lbl_pass)
    private val failLabel = context.getString(R.string.lbl_fail)

    private val warningLabel = context.getString(R.string.ttl_warning)
    private val passColor = ContextCompat.getColor(context, R.color.pass_text)
    private val failColor = ContextCompat.getColor(context, R.color.fail_text)
    private val warningColor = ContextCompat.getColor(context, R.color.warning_text)

    private val items: MutableList<AdapterItem>

    /**
     * Holds one measure's outcome; a null pass is shown as N/A rather than as pass or fail.
     */
    class SIPScore(val measure: ca.sollanor.eidmemobilesdk.dataModels.SIPMeasure, val pass: Boolean?)

    /**
     * Resolves the label and message strings from the measure once, at construction, rather than
     * on each bind.
     */
    class AdapterItem(context: Context, sipScore: SIPScore) {
        val title = SIPMeasure.getLabel(context, sipScore.measure)
        val detail = SIPMeasure.getMessage(context, sipScore.measure)
        val pass = sipScore.pass
        val description = SIPMeasure.getMessage(context, sipScore.measure)
    }

    init {
        /* Filter out the invalid/ignored SIPMeasure's */
        val sipMeasureArray = ArrayList(values.filter { it.measure.isDisplayAble })

        items = sipMeasureArray.map { AdapterItem(context, it) }.toMutableList()

        // Headers are inserted after mapping, and the order matters. With displayable measures A,
        // B and C, inserting at 0 gives [H, A, B, C], and then inserting at 2 gives [H, A, H, B,
        // C], leaving exactly one measure under the score header. Inserting at index 2 needs at
        // least one displayable measure, because the list must already hold two entries.
        items.add(scoreHeaderPosition, AdapterItem(context, SIPScore(ca.sollanor.eidmemobilesdk.dataModels.SIPMeasure.SIP_MEASURE_NONE, false)))
        items.add(resultsHeaderPosition, AdapterItem(context, SIPScore(ca.sollanor.eidmemobilesdk.dataModels.SIPMeasure.SIP_MEASURE_NONE, false)))
    }

    override fun getItemCount(): Int {
        return this.items.count()
    }

    /**
     * The type depends only on position, not on the item, so the placeholder items at the header
     * slots are never read when binding.
     */
    override fun getItemViewType(position: Int): Int {
        return when (position) {
            this.scoreHeaderPosition, this.resultsHeaderPosition -> headerViewType
            else -> itemViewType
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (position) {
            this.scoreHeaderPosition -> {
                (holder as HeaderViewHolder).headerText.setText(this.scoreTitle)
            }
            this.resultsHeaderPosition -> {
                (holder as HeaderViewHolder).headerText.setText(this.resultsTitle)
            }
            else -> {
                (holder as SIPViewHolder).apply {
                    val item = items[position]

                    nameText.text = item.title

                    when (item.pass) {
                        true -> {
                            passFailText.text = this@VerificationResultAdapter.passLabel
                            passFailText.setTextColor(this@VerificationResultAdapter.passColor)
                        }

                        false -> {
                            passFailText.text = this@VerificationResultAdapter.failLabel
                            passFailText.setTextColor(this@VerificationResultAdapter.failColor)

                            // A failed measure whose label contains safetynet, ignoring case,
                            // shows the warning label and color instead of fail; this overrides
                            // the two lines above.
                            if (item.title.lowercase().contains("safetynet")) {
                                passFailText.setTextColor(this@VerificationResultAdapter.warningColor)
                                passFailText.text = this@VerificationResultAdapter.warningLabel
                            }
                        }

                        else -> {
                            passFailText.text = "N/A"
                            passFailText.setTextColor(ContextCompat.getColor(holder.itemView.context, R.color.not_applicable_text))
                        }
                    }

                    // setOnClickListener replaces any listener from a previous binding, so a
                    // recycled holder reports the item it currently shows.
                    informationButton.setOnClickListener { v ->
                        listener.onItemInfoRequested(item)
                    }

                    passFailText.setOnClickListener { v ->
                        listener.onItemInfoRequested(item)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            this.headerViewType -> HeaderViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.submitted_view_header, parent, false)
            )
            else -> SIPViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.submitted_view, parent, false)
            )
        }
    }

    class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The header layout's root view must itself be an AppCompatTextView, or this cast throws.
         */
        val headerText = (view as AppCompatTextView)
    }

    class SIPViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameText: AppCompatTextView = itemView.findViewById(R.id.nameText)
        val passFailText: AppCompatTextView = itemView.findViewById(R.id.passFailText)
        val informationButton: AppCompatImageButton = itemView.findViewById(R.id.informationButton)
    }
}

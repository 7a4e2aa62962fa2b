package ca.sollanor.eidmemobilesdk.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.views.UnframedTextView
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

/**
 * Adapter for the manual entry list. Treats each
 * [PIIObject] as a simple row and lets the view bind directly
 * to the item so [UnframedTextView] can subscribe to updates.
 *
 * @property items Backing list of PII objects to display.
 */
internal class ManualEntryAdapter : RecyclerView.Adapter<ManualEntryAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private var item:PIIObject? = null
        private val layoutInputType = view.findViewById<TextView>(R.id.j5).inputType

        /**
         * Binds a manual-entry PII object row and chooses whether to attach an update
         * listener or render a fixed value.
         *
         * @param data PII object to render.
         */
        fun bind(data: PIIObject?) {
            // A null row returns early, so a recycled view keeps whatever it showed before.
            if(data == null) {
                return
            }
            item = data
            // Rows entered manually, marked NA or with no input method stay editable; any other
            // input method shows a fixed value.
            val updateableData = (ClaimUtils.InputMethods.MANUAL.name == data.inputMethod
                    || ClaimUtils.InputMethods.NA.name == data.inputMethod
                    || data.inputMethod == null )
            val dataInputMode:Int? = ClaimUtils.getInputType(data.getType())
            // The text box's inputType is changed only when the claim's input type is 1; other
            // rows get the layout's setting back, which a recycled row may have lost.
            if(dataInputMode != null && dataInputMode == 1){
                itemView.findViewById<UnframedTextView>(R.id.H2).setInputType(4)
            } else {
                itemView.findViewById<UnframedTextView>(R.id.H2).setInputType(layoutInputType)
            }
            if(updateableData) {
                val txtBox = itemView.findViewById<UnframedTextView>(R.id.H2)
                txtBox.automaticallyUpdate(data)
            } else {
                itemView.findViewById<UnframedTextView>(R.id.H2).setPiiWithoutUpdating(data)
            }

        }
    }
    private var items = emptyList<PIIObject>()
    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.t0, parent, false))

    /**
     * Replaces the displayed list and schedules a UI refresh on the main thread.
     *
     * @param value New list of [PIIObject] rows to render.
     */
    fun setItems(value:MutableList<PIIObject>) {
        // The caller's list is kept by reference and not copied. The list and its refresh are
        // posted to the main looper together, so this can be called from any thread.
        Handler(Looper.getMainLooper()).post {
            items = value
            notifyDataSetChanged()
        }
    }
}

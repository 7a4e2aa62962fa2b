/*
 * Wraps an inflated input layout and, when a PIIObject is attached, saves the user's edits to it
 * through RealmManager. onFinishInflate inflates the layout, fills the R.id.j5 TextView with the
 * attribute text and adds a watcher so each text change runs applyInput. The text and hint setters
 * also post applyInput to the main thread. applyInput copies the hint into R.id.F2, saves changed
 * trimmed input and toggles the warning view. Every property and setter does nothing before
 * inflation, since contentLayout is null until then.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

class UnframedTextView: FrameLayout {
    private var pii: PIIObject? = null
    private var onUpdate: () -> Unit = {}
    private var contentLayout: LinearLayout? = null
    private var xmlText: String? = null

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.O0)
        xmlText = a.getString(R.styleable.Q0)
        a.recycle()
    }

    var text: String?
        get() = contentLayout?.findViewById<TextView>(R.id.j5)?.text?.toString()
        set(value) {
            contentLayout?.findViewById<TextView>(R.id.j5)?.text = value
            value ?: return

            // Without a hint nothing is posted here; once the watcher has been added, it already
            // reacts to the write above.
            var hint = this.hint ?: return

            Handler(Looper.getMainLooper()).post {
                applyInput(value, hint)
            }
        }

    var hint: String?
        get() = contentLayout?.findViewById<TextView>(R.id.j5)?.hint?.toString()
        set(value) {
            // The value is written to the TextView and passed to applyInput as the
            // placeholder; applyInput is not posted while text is null.
            contentLayout?.findViewById<TextView>(R.id.j5)?.hint = value
            val text = this.text ?: return

            Handler(Looper.getMainLooper()).post {
                // A null hint ends the posted block without calling applyInput.
                applyInput(text, value ?: return@post)
            }
        }

    fun setInputType(i: Int) {
        contentLayout
            ?.findViewById<TextView>(R.id.j5)
            ?.inputType = i
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        val layout = LayoutInflater
            .from(context)
            .inflate(R.layout.U0, this, false) as LinearLayout?

        contentLayout = layout
        layout ?: return
        layout.findViewById<TextView>(R.id.j5).text = xmlText
        val input = layout
            .findViewById<TextView>(R.id.j5)
            .text?.toString() ?: ""
        val placeholder = layout.findViewById<TextView>(R.id.j5)
            .hint?.toString() ?: ""

        // Runs once so the label and warning match the attribute text; no PII is attached yet, so
        // nothing is saved.
        applyInput(input, placeholder)

        layout.findViewById<TextView>(R.id.j5).addTextChangedListener(object: TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, p: Int, l: Int, size: Int) {}

            override fun onTextChanged(sequence: CharSequence?, p: Int, l: Int, size: Int) {
                val input = sequence?.toString() ?: ""
                val placeholder = contentLayout
                    ?.findViewById<TextView>(R.id.j5)
                    ?.hint
                    ?.toString() ?: ""
                applyInput(input, placeholder)
            }

            override fun afterTextChanged(editable: Editable?) {}
        })

        addView(layout)
    }

    private fun applyInput(input: String, placeholder: String) {
        contentLayout
            ?.findViewById<TextView>(R.id.F2)
            ?.text = placeholder

        // Saves changed input as a manually entered text value
        pii?.let {
            // The input is compared and stored trimmed, so surrounding whitespace alone does
            // not save or call onUpdate.
            if (it.value == input.trim()) return@let

            // For example, input "  abc  " is stored as "abc", marked as text entered manually,
            // and persisted, and then onUpdate runs.
            it.value = input.trim()
            it.informationType = ClaimUtils.InformationType.TEXT.name
            it.inputMethod = ClaimUtils.InputMethods.MANUAL.name

            RealmManager.updatePII(it)
            onUpdate()
        }

        val warning = contentLayout
            ?.findViewById<AppCompatTextView>(R.id.G0)
            ?: return


        // Blank input, including whitespace only, hides the warning; any other input shows it.
        warning.visibility = if (input.isBlank()) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    fun setPiiWithoutUpdating(pii: PIIObject) {
        // pii stays null, so the watcher and posted applyInput calls that follow only refresh the
        // views.
        this.pii = null
        this.onUpdate = {}

        text = pii.value?.trim()
        hint = pii.getDisplayName(context)
    }

    fun automaticallyUpdate(pii: PIIObject, onUpdate: () -> Unit = {}) {
        this.pii = null
        this.onUpdate = {}

        text = pii.value?.trim()
        hint = pii.getDisplayName(context)
        // The PII is attached after the writes above, so their synchronous watcher calls save
        // nothing. The applyInput calls posted by the setters run later with this PII and save
        // only if its value differs from the trimmed text read back from the view.
        this.pii = pii
        this.onUpdate = onUpdate
    }

    companion object
}

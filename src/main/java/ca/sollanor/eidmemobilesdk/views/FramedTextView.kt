/*
 * A floating-label text field that wraps an inflated layout holding one EditText and one label
 * view, and can optionally write its text into a PIIObject. The text and hint from the XML
 * attributes are stored by the constructor and applied in onFinishInflate, which must run before
 * the accessors work because they all look up views inside framedLayout. Every text change,
 * whether typed, set through the text or hint setters, or picked from the date dialog, ends in
 * updateState. updateState shows or hides the label and persists the new value when a PIIObject is
 * attached.
 */
package ca.sollanor.eidmemobilesdk.views

import android.app.DatePickerDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout

import androidx.appcompat.widget.AppCompatTextView

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.realm.preReg.PIIObject
import ca.sollanor.eidmemobilesdk.data.realm.preReg.RealmManager
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class FramedTextView : FrameLayout {

    private var framedLayout: RelativeLayout? = null
    private var pii: PIIObject? = null
    private var inflatedText: String? = null
    private var inflatedHint: String? = null
    /**
     * Holds only successful lookups, so a search made before inflation is not remembered and is
     * tried again next time.
     */
    private val viewCache = mutableMapOf<Int, View>()

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // The TypedArray is recycled once both attributes are read. The values are kept until
        // onFinishInflate creates framedLayout.
        context.obtainStyledAttributes(attributeSet, R.styleable.O0).apply {
            inflatedText = getString(R.styleable.Q0)
            inflatedHint = getString(R.styleable.P0)
            recycle()
        }
    }

    private fun findCachedView(viewId: Int): View? {
        return viewCache[viewId] ?: findViewById<View>(viewId)?.also {
            viewCache[viewId] = it
        }
    }

    /**
     * The non-null cast means the EditText must already be inflated; this is the only accessor
     * that goes through viewCache.
     */
    var editable: Boolean
        get() = (findCachedView(R.id.s1) as EditText).isEnabled
        set(value) {
            (findCachedView(R.id.s1) as EditText).isEnabled = value
        }

    var hint: String?
        get() = framedLayout?.findViewById<EditText>(R.id.s1)?.hint?.toString()
        set(value) {
            framedLayout?.findViewById<EditText>(R.id.s1)?.apply {
                // A null value returns from the whole setter, so the hint stays unchanged and no
                // update is posted.
                value ?: return
                this.hint = value
            }

            // Posted to the main looper, so the label refresh runs after the current call
            // finishes, using the text read at the time of this call.
            text?.let { currentText ->
                Handler(Looper.getMainLooper()).post { updateState(currentText, value) }
            }
        }

    var text: String?
        get() = framedLayout?.findViewById<EditText>(R.id.s1)?.text?.toString()
        set(value) {
            // setText also fires the TextWatcher added in onFinishInflate, so updateState runs
            // once now and once more from the post below.
            framedLayout?.findViewById<EditText>(R.id.s1)?.setText(value)

            value ?: return

            hint?.let { currentHint ->
                Handler(Looper.getMainLooper()).post { updateState(value, currentHint) }
            }
        }

    private var updateCallback: () -> Unit = {}

    /**
     * The Calendar is shared by the click handler and the listener, so the dialog reopens on the
     * last date picked, or on today at first.
     */
    fun setupDatePicker() {
        val editText = framedLayout?.findViewById<EditText>(R.id.s1) ?: return
        val calendar = Calendar.getInstance()

        // Prevent keyboard from showing
        editText.isClickable = false
        editText.isCursorVisible = false
        editText.isFocusableInTouchMode = false

        val dateSetListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            calendar.set(Calendar.YEAR, year)
            calendar.set(Calendar.MONTH, monthOfYear)
            // monthOfYear is zero-based, which matches Calendar.MONTH, so it is stored as is.
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth)

            // Format the date as YYYYMMDD
            val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
            // Locale.US keeps the eight-digit output in ASCII digits whatever the device locale
            // is.
            editText.setText(dateFormat.format(calendar.time))
        }

        editText.setOnClickListener {
            DatePickerDialog(
                context,
                dateSetListener,
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).show()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Inflated without attaching and added at the end. The text and hint read from the
        // attributes are applied to it below.
        framedLayout = LayoutInflater.from(context).inflate(R.layout.J0, this, false) as RelativeLayout

        // framedLayout is assigned before this block because updateState reads it to find the
        // label.
        framedLayout?.let {
            // Set the text and hint
            it.findViewById<EditText>(R.id.s1).hint = inflatedHint
            it.findViewById<EditText>(R.id.s1).setText(inflatedText)
            // No PIIObject can be attached yet, so this call only sets the label text and
            // visibility.
            updateState(it.findViewById<EditText>(R.id.s1).text?.toString() ?: "", it.findViewById<EditText>(R.id.s1).hint?.toString() ?: "")

            it.findViewById<EditText>(R.id.s1).addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun afterTextChanged(s: Editable?) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The hint is read again on each change, so a hint set later is still shown on
                    // the label.
                    updateState(s?.toString() ?: "", framedLayout?.findViewById<EditText>(R.id.s1)?.hint?.toString() ?: "")
                }
            })

            addView(it)
        }
    }

    fun setInputType(inputType: Int) {
        framedLayout?.findViewById<EditText>(R.id.s1)?.inputType = inputType
    }

    /**
     * pii and the callback are cleared first, so the updateState calls caused by setting text and
     * hint persist nothing and notify no one.
     */
    fun setPiiWithoutUpdating(pii: PIIObject) {
        this.pii = null
        updateCallback = {}
        text = pii.value
        hint = pii.getDisplayName(context)
    }

    private fun updateState(text: String, hint: String?) {
        // Update the floating label
        framedLayout?.findViewById<AppCompatTextView>(R.id.G0)?.text = hint

        pii?.let {
            // Comparing values prevents a write and a callback when the same text arrives more
            // than once, for example from the watcher followed by the posted update.
            if (it.value != text) {
                it.value = text
                it.informationType = ClaimUtils.InformationType.TEXT.name
                it.inputMethod = ClaimUtils.InputMethods.MANUAL.name

                RealmManager.updatePII(it)
                updateCallback.invoke()
            }
        }

        // A blank or whitespace-only text hides the label entirely rather than leaving an empty
        // line of space.
        if (text.isBlank()) {
            framedLayout?.findViewById<AppCompatTextView>(R.id.G0)?.visibility = GONE
        } else {
            framedLayout?.findViewById<AppCompatTextView>(R.id.G0)?.visibility = VISIBLE
        }
    }

    companion object
}

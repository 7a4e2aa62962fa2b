/*
 * Forces the content of editText to upper case by rewriting it on each change and moving the
 * cursor to the end. lastText holds the value written, so the callback that setText fires is
 * skipped.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class ForceUpperTextWatcher : TextWatcher {

    private var lastText: String = ""
    lateinit var editText: EditText

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (sequence.toString() != lastText) {
            var s = sequence.toString()

            s = s.toUpperCase()

            lastText = s
            editText.setText(s)
            editText.setSelection(lastText.length)
        }
    }

}

/*
 * Upper-cases input and cuts it to its first three characters, then writes the result back into
 * editText with the cursor at the end.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class CvvTextWatcher : TextWatcher {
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

            // if we exceed the length we want, then keep only the first 3 characters
            if (s.length > 3) {
                s = s.dropLast(s.length - 3)
            }

            // Stored before setText so that the callback nested inside setText sees equal text and
            // returns at once.
            lastText = s
            editText.setText(s)
            editText.setSelection(lastText.length)
        }
    }
}

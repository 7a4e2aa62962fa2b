package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class ExpiryDateTextWatcher : TextWatcher {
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

            // Typing the second character appends "/", so "12" becomes "12/".
            if (s.length == 2) {
                // the slash was erased, so drop the character before it too
                if (lastText.length == 3) {
                    // Backspacing "12/" to "12" yields "1".
                    s = s.dropLast(1)
                    // add a '/' after the first two characters
                } else {
                    s += "/"
                }
            }

            // if we exceed the length we want, then drop the excess from the right
            if (s.length > 5) {
                // 5 fits two characters, the slash and two more.
                s = s.dropLast(s.length - 5)
            }

            lastText = s
            editText.setText(s)
            // The cursor always returns to the end, even after an edit in the middle.
            editText.setSelection(lastText.length)
        }
    }
}

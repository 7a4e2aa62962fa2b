package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PostalCodeTextWatcher : TextWatcher {
    private var lastText: String = ""
    lateinit var editText: EditText

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // setText below re-enters here with lastText and is skipped.
        if (sequence.toString() != lastText) {
            var s = sequence.toString()

            s = s.toUpperCase()

            // Typing the third character adds a space, so "A1B" becomes "A1B ".
            if (s.length == 3) {
                // the whitespace was erased, so drop the character before it too
                if (lastText.length == 4) {
                    // Backspacing "A1B " to "A1B" yields "A1".
                    s = s.dropLast(1)
                    // add a white space after the first three characters
                } else {
                    s += " "
                }
            }

            // if we exceed the length we want, then drop the excess from the right
            if (s.length > 7) {
                // 7 is three characters, the space and three more.
                s = s.dropLast(s.length - 7)
            }

            lastText = s
            editText.setText(s)
            editText.setSelection(lastText.length)
        }
    }
}

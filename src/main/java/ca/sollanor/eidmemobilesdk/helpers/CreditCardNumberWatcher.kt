/*
 * Formats input as upper-case groups of four separated by hyphens, capped at 19 characters, by
 * rewriting the bound editText from onTextChanged. The field editText must be set before any text
 * arrives, and lastText holds the last text written so that the echo from setText is ignored.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class CreditCardNumberWatcher : TextWatcher {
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


            // Example: typing a fifth character turns 12345 into 1234-5, while deleting from
            // 1234-5 leaves 1234-, whose hyphen is dropped to give 1234.
            if (s.length % 5 == 0) {
                // erase rightmost hyphen
                if (lastText.length % 5 == 1) {
                    s = s.dropLast(1)

                    // add a hyphen before rightmost character
                } else {
                    val c = s.last()
                    s = s.dropLast(1) + "-" + c
                }
            }

            // if we exceed the length we want, then drop the excess from the right
            if (s.length > 19) {
                s = s.dropLast(s.length - 19)
            }

            lastText = s
            editText.setText(s)
            editText.setSelection(lastText.length)
        }
    }
}

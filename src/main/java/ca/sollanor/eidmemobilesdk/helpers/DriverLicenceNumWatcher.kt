/*
 * Upper-cases input and puts a hyphen before each sixth character, making groups of five capped at
 * 17 characters. The field editText must be set first, and lastText makes the callback from
 * setText a no-op.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class DriverLicenceNumWatcher : TextWatcher {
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


            // isNotEmpty keeps s.last() off cleared text. Example: ABCDEF becomes ABCDE-F, while
            // deleting from ABCDE-F leaves ABCDE-, whose hyphen is dropped.
            if (s.isNotEmpty() && s.length % 6 == 0) {
                // erase rightmost hyphen
                if (lastText.length % 6 == 1) {
                    s = s.dropLast(1)

                    // add a hyphen before rightmost character
                } else {
                    val c = s.last()
                    s = s.dropLast(1) + "-" + c
                }
            }

            // if we exceed the length we want, then drop the excess from the right
            if (s.length > 17) {
                s = s.dropLast(s.length - 17)
            }

            lastText = s
            editText.setText(s)
            editText.setSelection(lastText.length)
        }
    }
}

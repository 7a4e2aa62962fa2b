/*
 * Removes every non-digit from the input and appends the unit " cm", then puts the cursor after
 * the digits so that further typing lands before the unit.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class HeightTextWatcher : TextWatcher {
    private var lastText: String = ""
    lateinit var editText: EditText

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        if (sequence.toString() != lastText) {
            var s = sequence.toString()

            // get rid of all non-digits
            var cleanS = s.replace("[^0-9]".toRegex(), "")

            // the cursor goes before the unit added at the end
            val u = cleanS.length

            s = cleanS
            s += " cm"

            lastText = s
            editText.setText(lastText)
            // Example: typing 5 after 17 gives "175 cm" with the cursor at 3, just before the
            // space.
            editText.setSelection(u)
        }
    }
}

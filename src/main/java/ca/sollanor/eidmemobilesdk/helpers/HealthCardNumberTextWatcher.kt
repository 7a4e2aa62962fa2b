package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class HealthCardNumberTextWatcher : TextWatcher {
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

            // nothing to format yet
            if (s.isEmpty()) {
                // These returns leave lastText and the field unchanged.
                return
            } else if (s.length == 1) {
                return
            } else if (count > 1) {
                // pasted text is regrouped as a whole into groups of 4, 3, 3 and the rest
                val raw = s.replace("-", "")
                s = raw.take(4)
                if (raw.length > 4) s += "-" + raw.drop(4).take(3)
                if (raw.length > 7) s += "-" + raw.drop(7).take(3)
                if (raw.length > 10) s += "-" + raw.drop(10)
            } else {
                val groupSize: Int
                val offset: Int
                // the first group and the following groups are sized differently
                if (s.length > 5) {
                    // Past five characters, hyphen slots fall at lengths 9 and 13, so the text
                    // grows toward "1234-567-890-12".
                    groupSize = 4
                    offset = -1
                } else {
                    // Up to five characters, the only slot is length 5: "12345" becomes "1234-5".
                    groupSize = 5
                    offset = 0
                }

                if ((s.length + offset) % groupSize == 0) {
                    // erase rightmost hyphen
                    if ((lastText.length + offset) % groupSize == 1) {
                        // e.g. "1234-567-8" backspaced to "1234-567-" becomes "1234-567".
                        s = s.dropLast(1)

                        // add a hyphen before rightmost character
                    } else {
                        val c = s.last()
                        s = s.dropLast(1) + "-" + c
                    }
                }
            }

            // this limits the text to 15 chars in length - useful if someone were to paste a lot of text in
            if (s.length > 15) {
                // 15 holds groups of 4, 3, 3 and 2 with three hyphens.
                s = s.dropLast(s.length - 15)
            }

            lastText = s
            editText.setText(s)
            editText.setSelection(lastText.length)
        }
    }
}

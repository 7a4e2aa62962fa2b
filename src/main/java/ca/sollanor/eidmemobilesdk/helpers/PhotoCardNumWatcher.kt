package ca.sollanor.eidmemobilesdk.helpers

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

class PhotoCardNumWatcher : TextWatcher {
    private var lastText: String = ""
    lateinit var editText: EditText

    override fun afterTextChanged(editable: Editable?) {

    }

    override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

    }

    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
        // Skips the re-entry from setText below, whose text already equals lastText.
        if (sequence.toString() != lastText) {
            var s = sequence.toString()

            s = s.toUpperCase()

            // up to two hyphens are kept; beyond that, remove hyphens from the left
            // until only two remain
            while (true) {
                var tempAddTextCursor = 0
                for (c in s.indices) {
                    if (s[c] == '-') {

                        tempAddTextCursor++
                    }
                }
                // 0..2 is ok
                if (tempAddTextCursor <= 2) {
                    break
                }

                val tempCharArray: MutableList<Char> = s.toMutableList()
                // Each pass drops the leftmost hyphen, so "A-B-C-D" becomes "AB-C-D" and the loop
                // ends.
                tempCharArray.removeAt(s.indexOf('-'))


                s = ""
                for (c in tempCharArray) {
                    s += c
                }
            }

            // if there's a length where we need to add in a hyphen:
            if (s.length == 4 || s.length == 9) {
                // support going backwards over the hyphen
                if (s.last() == '-') {
                    // delete the trailing hyphen
                    s = s.dropLast(1)
                } else {
                    // Slots at lengths 4 and 9 give groups of 3, 4 and 5: "ABCD" becomes "ABC-D",
                    // and "ABC-DEFGH" becomes "ABC-DEFG-H".
                    val c = s.last()
                    s = s.dropLast(1) + "-" + c
                }
            }


            // this limits the text to 14 chars in length - useful if someone were to paste a lot of text in
            if (s.length > 14) {
                // 14 is "ABC-DEFG-HIJKL": twelve characters and two hyphens.
                s = s.dropLast(s.length - 14)
            }

            lastText = s
            editText.setText(s)
            editText.setSelection(lastText.length)
        }
    }
}

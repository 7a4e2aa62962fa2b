package ca.sollanor.eidmemobilesdk.helpers

import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.widget.EditText
import java.util.Calendar

class DateTextWatcher : TextWatcher {
    private var lastText: String = ""
    // placeholder characters shown where digits are still missing
    private val template: String = "YYYYMMDD"
    /**
     * Used only to look up how many days a month has.
     */
    private val calendar: Calendar = Calendar.getInstance()
    lateinit var editText: EditText

    override fun afterTextChanged(s: Editable) {}
    override fun beforeTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {}
    override fun onTextChanged(s: CharSequence, i: Int, i1: Int, i2: Int) {
        if (s.toString() != lastText) {
            // keep only the digits of the new and the previous text
            val current = s.toString().replace("[^\\d.]|\\.".toRegex(), "")
            val previous = lastText.replace("[^\\d.]|\\.".toRegex(), "")

            // cursor position, moved forward past the separators
            var sel = current.length
            val cl = current.length

            // count points that were fixed [due to separators]
            var i = 4
            // Adds one per separator before the cursor: 4 or 5 digits give +1 and 6 or more give
            // +2, so 6 digits put it at 8, after "YYYY-MM-".
            while (i <= cl && i < 8) {
                sel++
                i += 2
            }
            // fix for detection of the cursor forward, going through separators
            if (current == previous) {
                // Only a separator or placeholder changed, such as a deleted hyphen, so the cursor
                // steps back one.
                sel--
            }

            // build the date string [fills in template characters where digits are missing]
            var date = if (current.length < 8) {
                // e.g. "1234" becomes "1234MMDD".
                current + template.substring(current.length)
            } else {
                // Digits past the eighth are ignored.
                var year = current.substring(0, 4).toInt()
                var month = current.substring(4, 6).toInt()
                var day = current.substring(6, 8).toInt()

                if (month < 1) {
                    month = 1
                } else if (month > 12) {
                    month = 12
                }

                // Month and year are both set before the month's length is read, because that
                // length depends on both. MONTH is zero-based.
                calendar[Calendar.DAY_OF_MONTH] = 1
                calendar[Calendar.MONTH] = month - 1

                year = if (year < 1900) {
                    1900
                } else if (year > 2100) {
                    2100
                } else year
                calendar[Calendar.YEAR] = year

                if (day < 1) {
                    day = 1
                } else if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    day = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
                }

                // Year is clamped to 1900..2100, so this is always eight characters, which the
                // substrings below rely on.
                String.format("%02d%02d%02d", year, month, day)
            }

            // separation [just inserts the separator on the right place]
            date = String.format("%s-%s-%s", date.substring(0, 4), date.substring(4, 6), date.substring(6, 8))
            // Empty text that matches the previous text leaves sel at -1.
            if (sel < 0) {
                sel = 0
            }

            // define the new string and display into the element
            lastText = date
            val s = SpannableString(date)
            // Greys each non-digit run (placeholders and hyphens). dropWhile removes the empty
            // piece that a leading digit produces.
            for ((i2, part) in "[0-9]+".toRegex().split(date).dropWhile { it.isEmpty() }.toTypedArray().withIndex()) {
                val firstPos = if (i2 < 1) date.indexOf(part) else date.lastIndexOf(part)
                s.setSpan(ForegroundColorSpan(Color.LTGRAY), firstPos, firstPos + part.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }

            editText.setText(s) // update the field

            // restore the cursor sel, limiting it to the correct length
            sel = if (sel >= date.length) date.length else sel
            editText.setSelection(sel)
            editText.inputType = InputType.TYPE_CLASS_PHONE
        }
    }
}

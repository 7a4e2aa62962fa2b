/*
 * Formats phone numbers as the user types into the given EditText, and registers itself as a
 * listener when constructed. For up to ten digits the platform formatter handles the text. With
 * more, the digits are rebuilt into an international form, and the formatting flag stops the
 * setText call from reformatting its own output.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.telephony.PhoneNumberFormattingTextWatcher
import android.text.Editable
import android.widget.EditText

class PhoneNumberFormatTextWatcher(private val textView: EditText) :
    PhoneNumberFormattingTextWatcher() {
    private var formatting: Boolean = false

    init {
        textView.addTextChangedListener(this)
    }

    override fun afterTextChanged(editable: Editable?) {
        if ((editable?.filter { Character.isDigit(it) }?.length ?: 0) <= 10) {
            super.afterTextChanged(editable)
            return
        }

        if (formatting) {
            return
        }

        formatting = true
        if (editable == null) {
            return
        }
        val cleanPhoneNumberBuilder = StringBuilder()
        for (i in 0 until editable.length) {
            val ch: Char = editable[i]
            if (Character.isDigit(ch))
                cleanPhoneNumberBuilder.append(ch)
        }

        // Only the digits are kept; format them as +C (XXX) XXX-XXXX,
        // with a two-digit country code when there are not exactly 11 digits

        val stringBuilder = cleanPhoneNumberBuilder.length == 11
        // Eleven digits give a one-digit country code, so 12345678901 becomes +1 (234) 567-8901.
        // Any other count gives two, so 441234567890 becomes +44 (123) 456-7890, and digits past
        // the twelfth are dropped.
        val startsFrom = if (stringBuilder) 1 else 2

        val ssb = StringBuilder()
            .append('+')
            .append(cleanPhoneNumberBuilder.subSequence(0, startsFrom))
            .append(" (")
            .append(cleanPhoneNumberBuilder.subSequence(startsFrom, startsFrom + 3))
            .append(") ")
            .append(cleanPhoneNumberBuilder.subSequence(startsFrom + 3, startsFrom + 3 + 3))
            .append('-')
            .append(cleanPhoneNumberBuilder.subSequence(startsFrom + 3 + 3, startsFrom + 3 + 3 + 4))
            .toString()

        textView.setText(ssb)
        // Moves the caret to the end, because replacing the text resets it.
        textView.setSelection(textView.length())

        formatting = false
    }
}

/*
 * Clickable text span drawn underlined in a resource color; when tapped, it logs and runs the
 * supplied callback.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import ca.sollanor.eidmemobilesdk.R

class VerifyInPersonClickableSpan(
    private val callback: () -> Unit,
    private val context: Context
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the link defaults first, so the underline and color set next
        // override them.
        super.updateDrawState(ds)
        ds.isUnderlineText = true
        ds.color = context.resources.getColor(R.color.o, null)
    }

    override fun onClick(widget: View) {
        Log.d("Utils","VIP on Click")
        callback()
    }
}

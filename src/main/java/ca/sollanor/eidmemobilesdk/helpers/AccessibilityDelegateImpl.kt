/*
 * Makes a view announce that it gained accessibility focus by sending a focus event whenever the
 * focus action is performed on it.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

internal class AccessibilityDelegateImpl: View.AccessibilityDelegate() {

    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
        if (action == AccessibilityNodeInfoCompat.ACTION_ACCESSIBILITY_FOCUS)
            host.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        // The default handling still runs and its result is returned, so the focus action itself
        // behaves as before.
        return super.performAccessibilityAction(host, action, args)
    }
}

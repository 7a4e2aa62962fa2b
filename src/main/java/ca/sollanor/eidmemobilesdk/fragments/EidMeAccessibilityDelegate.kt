/*
 * Hides a view from screen-reader focus. It keeps the default node info, removes the focus action
 * and clears the screen-reader-focusable flag, so the host is not offered as its own focus stop.
 */
package ca.sollanor.eidmemobilesdk.fragments

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

class EidMeAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(
        host: View,
        info: AccessibilityNodeInfoCompat
    ) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_FOCUS)
        info.isScreenReaderFocusable = false
    }
}

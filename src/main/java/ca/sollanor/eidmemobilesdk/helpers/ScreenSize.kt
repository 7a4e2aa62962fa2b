/*
 * Reads the default display's size in pixels once, at construction. width and height then return
 * that fixed snapshot.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.graphics.Point
import android.view.WindowManager

class ScreenSize(context: Context) {
    private val size: Point = Point()

    init {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Later rotation or resizing is not reflected, because size is filled only here.
        wm.defaultDisplay.getSize(size)
    }

    val width: Int
        get() = size.x

    val height: Int
        get() = size.y
}

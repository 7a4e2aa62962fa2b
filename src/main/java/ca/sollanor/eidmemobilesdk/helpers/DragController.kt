/*
 * Adds long-press drag reordering to a RecyclerView whose adapter is a ReorderNamesAdapter. A
 * bitmap snapshot of the pressed row is shown in an overlay ImageView that follows the finger.
 * Until a long press starts a drag, touches pass through the gesture detector. After that the
 * listener intercepts every event, and onTouchEvent moves the overlay, moves the string inside the
 * adapter's names list and hides the row now holding it. The fields dragging, dragIndex and
 * dragOffset are shared across these calls. Release clears the overlay and makes every child
 * visible again.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GestureDetectorCompat
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.ReorderNamesAdapter

class DragController(
    private val recyclerView: RecyclerView,
    private val overlay: ImageView
) : RecyclerView.OnItemTouchListener {

    /**
     * Only long press is handled, and it hands the touch coordinates inside the RecyclerView to
     * startDrag.
     */
    private val gestureDetector = GestureDetectorCompat(
        recyclerView.context,
        object : GestureDetector.SimpleOnGestureListener() {
            override fun onLongPress(e: MotionEvent) {
                super.onLongPress(e)
                startDrag(e.x, e.y)
            }
        }
    )

    private var dragging = false
    private var dragOffset = 0f
    private var dragBounds: Rect? = null
    private var dragIndex = -1

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        // Returning true once dragging sends the rest of the gesture to onTouchEvent instead of
        // the children.
        if (dragging) return true
        gestureDetector.onTouchEvent(e)
        return false
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        // When the finger is not over any child, for example below the last row, the last attached
        // child is used as the drop target.
        val view = recyclerView.findChildViewUnder(e.x, e.y)
            ?: recyclerView.getChildAt(recyclerView.childCount - 1)

        // The branches are tested in order, so a release always ends the drag, and move events
        // reach updateDrag only while dragging is true.
        when {
            e.action == MotionEvent.ACTION_UP -> endDrag(view)
            e.action == MotionEvent.ACTION_DOWN -> startDrag(e.x, e.y)
            dragging -> updateDrag(e.y, view)
        }
    }

    private fun startDrag(x: Float, y: Float) {
        val view = recyclerView.findChildViewUnder(x, y) ?: return
        if (view.tag == "Header") {
            Log.d("DragController", "Stopping - Header")
            dragging = false 
            return
        }
        Log.d("DragController", "Stated dragging ${view.findViewById<TextView>(R.id.b2)?.text}")
        // The offset keeps the overlay at a fixed distance from the finger: with row top 100,
        // height 50 and touch y 120 the offset is -30, so the overlay starts at 150 and moves to
        // 170 when y reaches 140.
        dragOffset = y - view.height - view.top
        captureOverlay(view)
        overlay.translationY = y - dragOffset
        dragIndex = recyclerView.getChildLayoutPosition(view)
        Log.d("DragController", "Setting Drag true")
        dragging = true
        dragBounds = Rect(view.left, view.top, view.right, view.bottom)
    }

    private fun captureOverlay(view: View) {
        // The bitmap matches the row's current size, and view.draw renders the row into it.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        overlay.setImageBitmap(bitmap)
        overlay.top = 0
    }

    private fun updateDrag(y: Float, view: View) {
        Log.d("DragController", "Is Dragging ${dragging}")
        if (!dragging) return
        overlay.translationY = y - dragOffset
        reorderItems(dragIndex, recyclerView.getChildLayoutPosition(view))
    }

    private fun reorderItems(fromIndex: Int, toIndex: Int) {
        // When the finger is still over the dragged position, only that row's visibility is set
        // and the list is left untouched.
        if (fromIndex == toIndex) {
            if (dragging) {
                recyclerView.findViewHolderForLayoutPosition(fromIndex)?.itemView?.visibility = View.INVISIBLE
            } else {
                recyclerView.findViewHolderForLayoutPosition(fromIndex)?.itemView?.visibility = View.VISIBLE
            }
            return
        }

        val adapter = recyclerView.adapter as? ReorderNamesAdapter ?: return
        val list = adapter.names.toMutableList()
        // The moved entry is inserted after toIndex on a copy before the old slot is removed. From
        // 2 to 5 it is added at 6, index 2 is removed, and it lands at 5. From 5 to 2 it is added
        // at 3, the original shifts to 6 and is removed, and it lands at 3.
        val item = list[fromIndex]
        list.add(toIndex+1, item)
        // Entries containing "@" are headers and cannot be dragged
        if (item.contains("@")) {
            dragging = false
            return
        }
        if (fromIndex > toIndex) {
            list.removeAt(fromIndex+1)
            dragIndex = toIndex + 1
        } else {
            list.removeAt(fromIndex)
            dragIndex = toIndex
        }
        if (list[dragIndex].contains("@")) {
            Log.d("DragController", "DRAGGING HEADER - $dragIndex -- $list")
        }
        // The whole list is replaced and fully rebound, since the adapter gets no move
        // notification.
        adapter.names = list
        adapter.notifyDataSetChanged()
        // Visibility is applied in a later main-thread message, after the current touch event has
        // been handled.
        Handler(Looper.getMainLooper()).post {
            updateItemVisibility(list)
        }
    }

    private fun updateItemVisibility(items: List<String>) {
        recyclerView.children.forEach { view ->
            val index = recyclerView.getChildLayoutPosition(view)
            // Only the row at dragIndex is hidden, and only when its entry has no "@".
            view.visibility = if (dragging && index == dragIndex && !items[index].contains("@")) View.INVISIBLE else View.VISIBLE
        }
    }

    private fun endDrag(view: View) {
        if (!dragging) return
        dragging = false
        Log.d("DragController", "Draq ended")
        overlay.setImageBitmap(null)
        // The rebind runs before every child is made visible, so no row stays hidden after
        // release.
        recyclerView.adapter?.notifyDataSetChanged()
        recyclerView.children.forEach { it.visibility = View.VISIBLE }
        dragIndex = -1
    }

    /**
     * The request is only logged and not acted on.
     */
    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        Log.d("DragController", "Disallow intercept called: $disallowIntercept")
    }

    companion object
}

/*
 * Clips both the layout's own drawing and its children's drawing to a rounded rectangle the size
 * of the view. onSizeChanged sets the bounds rectangle and builds the shared clip path. A later
 * cornerRadius change rebuilds that path on the main thread. draw and dispatchDraw each clip to it
 * between a save and a restore.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import ca.sollanor.eidmemobilesdk.R

open class RoundedConstraintLayout : ConstraintLayout  {
    private val clipPath = Path()
    private lateinit var rectF: RectF
    var cornerRadius = 15f
        set(value) {
            field = value

            // invalidate() must run on the main thread, so posting lets the radius be set from any
            // thread. The path is rebuilt here once onSizeChanged has assigned rectF.
            Handler(Looper.getMainLooper()).post {
                if (::rectF.isInitialized) {
                    updateClipPath()
                }
                invalidate()
            }
        }

    constructor(context: Context, attrs: AttributeSet? = null)
            : super(context, attrs) {
        val a = context.obtainStyledAttributes(attrs, R.styleable.d2)
        // Assigning through the setter posts a rebuild. During construction rectF is usually not
        // set yet, so the path is rebuilt only if onSizeChanged has run by the time the post
        // executes.
        cornerRadius = a.getFloat(R.styleable.e2, 15f)

        a.recycle()
    }

    private fun updateClipPath() {
        clipPath.reset()
        clipPath.addRoundRect(rectF, cornerRadius, cornerRadius, Path.Direction.CW)
        clipPath.close()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // The saved count lets restoreToCount undo the clip, so the clip does not carry over to
        // drawing that happens after this view.
        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)
        super.dispatchDraw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun draw(canvas: Canvas) {
        val checkpoint = canvas.save()
        canvas.clipPath(clipPath)
        super.draw(canvas)
        canvas.restoreToCount(checkpoint)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The rectangle uses view-local coordinates, so a 200 by 100 view gives (0, 0, 200, 100).
        rectF = RectF(0f, 0f, w.toFloat(), h.toFloat())
        updateClipPath()
    }

}

/*
 * A full-screen overlay that draws a rounded panel and paints its message rotated 90 degrees, so
 * it reads correctly when the device is held sideways. All geometry comes from ScreenSize and from
 * sizeByTextAdjustment, which widens the panel as the wrapped line count grows. A tap on the
 * rotated action label, caught by onTouchEvent, and the invisible accessibility Button placed over
 * the same spot both call Listener.onConfirm. The setText methods rewrap the message and turn on
 * drawing.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.ScreenSize

import kotlin.math.max

class LandscapeDialog : RelativeLayout {
    private val screenSize: ScreenSize
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var lines: List<String> = listOf()
    private var textSize = 36f * 1.5f
    private val maxCharsPerLine: Int
    private val padding = 62f
    private var label = ""

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        screenSize = ScreenSize(context)
        // Assigned before the attributes are read, because wrapText below depends on it; with
        // textSize 54 and a height of 2000, 1000 / 27 gives 37 characters.
        maxCharsPerLine = ((screenSize.height * 1 / 2) / (textSize / 2)).toInt()

        context.obtainStyledAttributes(attributeSet, R.styleable.d1).apply {
            if (lines.isEmpty()) {
                lines = wrapText(getString(R.styleable.e1) ?: "")
            }
            label = getString(R.styleable.f1) ?: ""
        }

        setFocusable(true)
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        // Joining the wrapped lines lets accessibility services read the message as one sentence.
        contentDescription = lines.joinToString(" ")

        val button = Button(context).apply {
            contentDescription = label

            setOnClickListener {
                listener?.onConfirm()
            }

            // Placed at the same origin used by the hit rectangle in onTouchEvent, so the button
            // sits over the drawn label.
            x = screenSize.width * 1 / 3f - 32 - sizeByTextAdjustment / 2
            y = screenSize.height * 3f / 4 - 140 - 32
            layoutParams = ViewGroup.LayoutParams(
                (this@LandscapeDialog.textSize + 32).toInt(),
                (this@LandscapeDialog.textSize * label.length + 32).toInt()
            )
        }

        addView(button)
    }

    /**
     * Marks the most recent whitespace with '$' whenever more than maxCharsPerLine characters have
     * gone by since the last cut, then splits on '$'. With a limit of 10, "aaaa bbbb cccc" reaches
     * i = 11 with the last space at 9, which gives "aaaa bbbb" and "cccc".
     */
    private fun wrapText(text: String): List<String> {
        val builder = StringBuilder()
        var lastSpaceIndex = 0
        var lastCutIndex = 0

        for (i in text.indices) {
            if (text[i].isWhitespace()) {
                lastSpaceIndex = i
            }
            builder.append(text[i])

            if ((i - lastCutIndex) > maxCharsPerLine) {
                builder.setCharAt(lastSpaceIndex, '$')
                lastCutIndex = lastSpaceIndex
            }
        }

        return builder.toString().split("$")
    }

    private fun containsPoint(point: PointF, rect: RectF): Boolean {
        return rect.contains(point.x, point.y)
    }

    private val rectSize: RectF
        get() = RectF(
            screenSize.width * 1 / 3f - padding - sizeByTextAdjustment / 2,
            screenSize.height * 1 / 4f - padding,
            screenSize.width * 2 / 3f + padding + sizeByTextAdjustment / 2,
            screenSize.height * 3 / 4f + padding
        )

    private val sizeByTextAdjustment: Float
        get() = max(1, lines.size - 4) * textSize

    interface Listener {
        fun onConfirm()
    }
    var listener: Listener? = null

    fun setText(resId: Int) {
        lines = wrapText(resources.getString(resId))
        // A ViewGroup skips onDraw by default, so drawing must be turned on before invalidate has
        // any visible effect.
        setWillNotDraw(false)
        invalidate()
    }

    fun setText(text: String) {
        lines = wrapText(text)
        setWillNotDraw(false)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // Draw the background
        paint.color = ContextCompat.getColor(context, R.color.e)
        canvas.drawRoundRect(rectSize, 62f, 62f, paint)

        // Draw the text (main)
        paint.isFakeBoldText = false
        paint.textSize = textSize
        paint.color = ContextCompat.getColor(context, R.color.q)
        // After the rotation, a drawing point (x, y) lands at screen (-y, x). Each line therefore
        // appears at screen y = height / 4, and the lines step leftward from two-thirds of the
        // width.
        canvas.rotate(90F, 0F, 0F)
        lines.forEachIndexed { index, s -> canvas.drawText(s, screenSize.height / 4f, -screenSize.width * 2 / 3f + (paint.textSize + 4f) * (index + 1) - sizeByTextAdjustment / 2, paint) }

        // Draw the text (action)
        paint.isFakeBoldText = true
        paint.color = ContextCompat.getColor(context, R.color.f)
        // Lands at screen x = width / 3 minus half the adjustment and at y = 3/4 height minus 140,
        // which is the origin of the button and of the hit rectangle.
        canvas.drawText(label, screenSize.height * 3 / 4f - 140, -screenSize.width * 1 / 3f + sizeByTextAdjustment / 2, paint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // Built from the same offsets as the label draw position, with a 32-pixel margin around
        // the label.
        val rect = RectF(
            (screenSize.width * 1 / 3f) - 32 - sizeByTextAdjustment / 2,
            (screenSize.height * 3 / 4f) - 140 - 32,
            (screenSize.width * 1 / 3f) + textSize * label.length + (32) + sizeByTextAdjustment / 2,
            (screenSize.height * 3 / 4f) - 140 + textSize + 32
        )

        when (event?.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                val point = PointF(event!!.x, event.y)
                containsPoint(point, rect).also {
                    if (it) {
                        Log.d("Clicky", "Click Clack")
                        listener?.onConfirm()
                    }
                }
            }
        }

        // The event is still passed to the default handling, so a hit does not consume it.
        return super.onTouchEvent(event)
    }
}

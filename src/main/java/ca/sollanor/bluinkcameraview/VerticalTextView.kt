/*
 * A text view that draws its text rotated by a quarter turn, clockwise by default or
 * counterclockwise when its gravity asks for bottom. Measuring is done with the width and height
 * specs swapped and the results swapped back, so the view takes the rotated footprint of its text.
 * Drawing moves and rotates the canvas, then paints the text layout.
 */
package ca.sollanor.bluinkcameraview

import android.content.Context
import android.graphics.Canvas
import android.text.TextPaint
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

/**
 * The width and height should be sized such that when rotated 90 degs, it fits where it's supposed to.
 */

class VerticalTextView : AppCompatTextView{
    /**
     * Fixed at construction; changing gravity later does not change the direction of rotation.
     */
    private val rotatedClockwise: Boolean

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        var gravity = gravity

        //true if 'clockwise', false if 'counterclockwise'
        val v: Boolean

        // Bottom vertical gravity selects counterclockwise and is replaced with top. For example,
        // BOTTOM|CENTER_HORIZONTAL becomes TOP|CENTER_HORIZONTAL. Top gravity in the rotated frame
        // places the text at the view's bottom edge after the turn.
        if (Gravity.isVertical(gravity) && gravity and Gravity.VERTICAL_GRAVITY_MASK == Gravity.BOTTOM) {
            setGravity(gravity and Gravity.HORIZONTAL_GRAVITY_MASK or Gravity.TOP)
            v = false
        } else {
            v = true
        }
        rotatedClockwise = v
    }

    override fun onDraw(canvas: Canvas)
    {
        val textPaint = paint
        textPaint.color = currentTextColor
        textPaint.drawableState = drawableState

        canvas.save()
        val r_pt: Float
        if (rotatedClockwise) {
            // Moving the origin to the top-right corner before a 90-degree turn keeps the text
            // inside the bounds, running top to bottom; the other branch starts at the bottom-left
            // and turns -90 degrees, so the text runs bottom to top.
            canvas.translate(width.toFloat(), 0f)
            r_pt = 90f
        } else {
            canvas.translate(0f, height.toFloat())
            r_pt = -90f
        }

        canvas.rotate(r_pt)
        canvas.translate(compoundPaddingLeft.toFloat(), extendedPaddingTop.toFloat())

        layout.draw(canvas)
        canvas.restore()
    }

    /**
     * The height spec is passed as the width and the width spec as the height, then the measured
     * size is swapped, so a text 100 wide and 20 tall is measured as 20 wide and 100 tall.
     */
    override fun onMeasure(w: Int, h: Int)
    {
        super.onMeasure(h, w)
        setMeasuredDimension(measuredHeight, measuredWidth)
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?)
    {
        super.setText(text, type)
    }


}

/*
 * Builds styled text by appending pieces. Each append wraps the new string in its own
 * SpannableStringBuilder, sets typeface, colour and size spans over its full length, appends it to
 * text and returns the builder so calls can be chained. The inner span classes set the typeface,
 * size or colour on the paint, and the metric-affecting ones do so during measurement too.
 */
package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.MetricAffectingSpan

class CustomStringBuilder {
    private var typeface: Typeface? = null
    val text = SpannableStringBuilder("")


    /**
     * A colorId of 0 or a size of 0f skips that span, so both act as "not set"; size is given in
     * dp and converted to pixels.
     */
    fun append(context: Context, newVal: String, colorId: Int = 0, size: Float = 0f): CustomStringBuilder {
        val ssb = SpannableStringBuilder(newVal)
        // apply the typeface
        if (typeface != null) {
            ssb.setSpan(
                CustomTypefaceSpan(typeface!!),
                0,
                newVal.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // set the colour of the text
        if (colorId != 0) {
            val colourStateList = context.resources.getColorStateList(colorId, null)
            // A colour state list is preferred, so the colour can follow view state; a single
            // colour int is only the fallback.
            val colorSpan = if (colourStateList != null) {
                ColourStateListSpan(colourStateList)
            } else {
                val colourInt = context.resources.getColor(colorId)
                if (colourInt >= 0) {
                    StaticColourSpan(colourInt)
                } else {
                    null
                }
            }

            colorSpan?.let {
                // CharacterStyle.wrap gives this range a distinct span object, because one
                // CharacterStyle instance may be attached to only one region.
                ssb.setSpan(
                    CharacterStyle.wrap(it),
                    0,
                    newVal.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
        }

        // set the size of the text
        if (size != 0f) {
            val sizeSpan = SizeSpan(Utils.dpToPx(context, size).toFloat())

            ssb.setSpan(
                CharacterStyle.wrap(sizeSpan),
                0,
                newVal.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // append spannable to string builder
        this.text.append(ssb)

        return this
    }

    /**
     * This is a MetricAffectingSpan, so both drawing and line measurement use the new size.
     */
    inner class SizeSpan(private val size: Float) : MetricAffectingSpan() {
        override fun updateDrawState(tp: TextPaint) {
            tp.textSize = size
        }

        override fun updateMeasureState(textPaint: TextPaint) {
            textPaint.textSize = size
        }
    }

    inner class CustomTypefaceSpan(private val typeface: Typeface) :
        MetricAffectingSpan() {
        /**
         * Applies the typeface to the draw paint.
         *
         * @param paint [TextPaint] instance.
         */
        override fun updateDrawState(paint: TextPaint?) {
            applyTypeface(paint, typeface)
        }

        /**
         * Applies the typeface to the measure paint.
         *
         * @param textPaint [TextPaint] instance.
         */
        override fun updateMeasureState(textPaint: TextPaint) {
            applyTypeface(textPaint, typeface)
        }

        fun applyTypeface(paint: Paint?, tf: Typeface) {
            // A null paint is ignored.
            paint?.typeface = tf
        }
    }

    /**
     * Draws with one fixed colour whatever the view state.
     */
    inner class StaticColourSpan(private val colour: Int) : CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            tp.color = colour
        }
    }

    inner class ColourStateListSpan(private val colorStateList: ColorStateList) :
        CharacterStyle() {
        override fun updateDrawState(tp: TextPaint) {
            // The colour follows the paint's drawableState, so for example a pressed state picks
            // the list's pressed colour; if no state spec matches, it falls back to 0, which is
            // fully transparent.
            tp.color = colorStateList.getColorForState(tp.drawableState, 0)
        }
    }
}

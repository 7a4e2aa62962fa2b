package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * Image view whose picture is clipped to the circle inscribed in its bounds (the selfie and
 * manual-entry portraits).
 */
class CircularImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : AppCompatImageView(context, attrs) {
    private val clipPath = Path()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        clipPath.reset()
        clipPath.addCircle(w / 2f, h / 2f, minOf(w, h) / 2f, Path.Direction.CW)
    }

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
        canvas.restore()
    }

    companion object {
        /**
         * Scales [bitmap] down by the largest power of two that keeps its shorter side at least
         * [reqSize] pixels; a bitmap already that small is returned as is.
         */
        fun decodeSampledBitmapFromBitmap(bitmap: Bitmap, reqSize: Int): Bitmap {
            var sampleSize = 1
            while (minOf(bitmap.width, bitmap.height) / (sampleSize * 2) >= reqSize) sampleSize *= 2
            if (sampleSize == 1) return bitmap
            return Bitmap.createScaledBitmap(bitmap, bitmap.width / sampleSize, bitmap.height / sampleSize, true)
        }
    }
}

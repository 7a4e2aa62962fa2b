package ca.sollanor.bluinkcameraview

import android.content.Context
import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.TextureView
import android.view.WindowManager

/**
 * A [TextureView] that can be adjusted to a specified aspect ratio.
 */
class AutoFitTextureView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {
    private var ratioWidth = 0
    private var ratioHeight = 0
    private var ratioSet = false
    private val screenSize: Point

    init {
        val display = Point()
        val windowManager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowManager.defaultDisplay.getRealSize(display)
        screenSize = display
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width  Relative horizontal size
     * @param height Relative vertical size
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Only the first call takes effect, and later calls return without changing the ratio.
        if(this.ratioSet)
            return
        this.ratioSet = true
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        ratioWidth = width
        ratioHeight = height
        // Apply changes
        val handler = Handler(Looper.getMainLooper())
        // Posting to the main looper lets this be called from any thread while requestLayout still
        // runs on the UI thread.
        handler.postDelayed({ requestLayout() }, 50)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var width = MeasureSpec.getSize(widthMeasureSpec)
        var height = MeasureSpec.getSize(heightMeasureSpec)
        // A zero width or height in the ratio means no ratio is set, so the measure spec is used
        // as given.
        val ratioSet = ratioWidth != 0 && ratioHeight != 0
        var widthLonger: Boolean? = null
        if (ratioSet) {
            // Integer division truncates. With ratio 4:3 and spec 1080x1000, 1000*4/3 = 1333 >
            // 1080, so the width grows to 1333. With spec 1080x600, 800 < 1080, so the height
            // becomes 1080*3/4 = 810.
            widthLonger = width < height * ratioWidth / ratioHeight
            if (widthLonger) {
                width = height * ratioWidth / ratioHeight
            }
        }
        if(ratioSet && widthLonger != true){
            height = width * ratioHeight / ratioWidth
        }
        setMeasuredDimension(width, height)
        // An oversized side is shifted by a negative offset to centre it on the screen. A width of
        // 1333 on a 1080-wide screen gives x = -126.5.
        if(width > screenSize.x){
            x = (screenSize.x - width).toFloat() / 2
        }
        if(height > screenSize.y){
            y = (screenSize.y - height).toFloat() / 2
        }
    }
}

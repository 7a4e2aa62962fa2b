/*
 * Shows one side of a card as a full-screen image and flips between front and back with a
 * two-stage rotation. A caller sets cardRenderer, the two-sided flag and the descriptions before
 * the view is created. onViewCreated wires the flip button and the close menu, then calls
 * updateCardImage. updateCardImage asks cardRenderer for the view of the current side, draws it
 * into a fixed-size bitmap, rotates the bitmap 90 degrees, and then either sets it directly or
 * hands it to startFlipAnimation. The animating flag is shared by the animation and
 * setShowingFront, so a flip requested while another runs is dropped.
 */
package ca.sollanor.eidmemobilesdk.fragments.digitalWallet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import ca.sollanor.eidmemobilesdk.helpers.CardGenerator

class FullscreenCardFragment : FullscreenModalFragment() {
    override fun getLayoutId(): Int = R.layout.t
    /**
     * True from the start of startFlipAnimation until its second half ends; setShowingFront
     * returns early while it is set.
     */
    private var animating = false
    /**
     * Must be assigned before the view is created or setShowingFront is called, because
     * updateCardImage reads it, and reading a lateinit before assignment throws.
     */
    lateinit var cardRenderer: CardGenerator
    /**
     * Sets the bitmap height (1245 when true, 1480 when false) and whether the flip button stays
     * visible. The visibility is only applied in onViewCreated, so it must be set before then.
     */
    private var twoSided = true
    private var showingFront = true
    private var frontDescription = ""
    private var backDescription = ""

    fun setTwoSided(twoSided: Boolean) {
        this.twoSided = twoSided
    }

    fun setShowingFront(showingFront: Boolean) {
        // Only update if we're not currently animating
        if (animating) return
        this.showingFront = showingFront
        updateCardImage()
    }

    fun setFrontDescription(description: String) {
        frontDescription = description
    }

    fun setBackDescription(description: String) {
        backDescription = description
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<AppCompatButton>(R.id.r1)
            .setOnClickListener {
                // Each tap asks for the other side, but setShowingFront ignores the tap while a
                // flip is still running.
                setShowingFront(!showingFront)
            }

        requireView().findViewById<Toolbar>(R.id.v1).inflateMenu(R.menu.a)
        requireView().findViewById<Toolbar>(R.id.v1)
            .setOnMenuItemClickListener { menuItem ->
                if (menuItem.itemId == R.id.b) {
                    dialog?.onBackPressed()
                    true
                } else {
                    false
                }
            }

        if (!twoSided) {
            requireView().findViewById<AppCompatButton>(R.id.r1).visibility = View.GONE
        }

        // Set initial content description
        requireView().findViewById<ImageView>(R.id.u1).contentDescription =
            if (showingFront) frontDescription else backDescription

        updateCardImage()
    }

    // Draws the card view into a bitmap of fixed width; the height depends on the card type
    private fun getBitmapFromView(view: View): Bitmap {
        // For a two-sided card this gives a 1989 x 1245 bitmap. EXACTLY specs force the view to
        // take those bounds before layout and draw.
        val height = if (twoSided) 1245 else 1480
        val bitmap = Bitmap.createBitmap(1989, height, Bitmap.Config.ARGB_8888)
        view.measure(
            View.MeasureSpec.makeMeasureSpec(1989, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
        )
        val canvas = Canvas(bitmap)
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        view.draw(canvas)
        return bitmap
    }

    private fun startFlipAnimation(cardImage: Bitmap) {
        animating = true
        val imageView = view?.findViewById<ImageView>(R.id.u1) ?: return

        // First half: Full 90 degree rotation to disappear
        imageView.animate()
            .withLayer()  // Enable GPU rendering
            .rotationX(if (showingFront) -90f else 90f)
            .translationY(0f)
            .setDuration(400)
            .withEndAction {
                // Clear any existing animations
                imageView.clearAnimation()

                // Set new image and start other rotation
                imageView.rotationX = if (showingFront) 90f else -90f
                // The new side is swapped in while the image is edge-on at 90 degrees, which hides
                // the change. When turning to the front, the old side leaves at -90 and the new
                // one enters from 90; turning to the back does the reverse.
                imageView.setImageBitmap(cardImage)

                // Second half: Full 90 degree rotation to appear
                imageView.animate()
                    .withLayer()  // Enable GPU rendering
                    .rotationX(0f)
                    .translationY(0f)
                    .setDuration(400)
                    .withEndAction {
                        imageView.clearAnimation()
                        // Only from here on can setShowingFront start another flip.
                        animating = false
                    }
                    .start()
            }
            .start()
    }

    private fun updateCardImage() {
        val viewToRender = if (showingFront) {
            cardRenderer.renderFront()
        } else {
            cardRenderer.renderBack()
        }

        // Rotating by 90 degrees swaps width and height, so a 1989 x 1245 drawing becomes a 1245 x
        // 1989 bitmap.
        val matrix = Matrix().apply {
            postRotate(90f)
        }

        // Scaled to the same dimensions that getBitmapFromView uses for the current twoSided
        // value.
        val nonRotatedBitmap = getBitmapFromView(viewToRender).let { bm ->
            if (twoSided) Bitmap.createScaledBitmap(bm, 1989, 1245, true)
            else Bitmap.createScaledBitmap(bm, 1989, 1480, true)
        }

        val bitmap = Bitmap.createBitmap(
            nonRotatedBitmap,
            0,
            0,
            nonRotatedBitmap.width,
            nonRotatedBitmap.height,
            matrix,
            true
        )

        val imageView = view?.findViewById<ImageView>(R.id.u1)

        // Check if this is the initial setup or an update
        if (imageView?.drawable == null) {
            // Initial setup - just set the image directly
            imageView?.setImageBitmap(bitmap)
            // Make sure these properties are set
            imageView?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            imageView?.contentDescription = if (showingFront) frontDescription else backDescription
        } else {
            // Not initial setup - do the animation
            imageView?.contentDescription = if (showingFront) frontDescription else backDescription
            // contentDescription is set before the animation starts, so accessibility services
            // report the new side during the flip.
            startFlipAnimation(bitmap)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Draws a card view from CardGenerator into an off-screen bitmap, turns it 90 degrees and shows it
 * full screen in an ImageView. For two-sided cards, the button toggles frontVisible, whose setter
 * renders the new face, and every render after the first plays a two-stage flip. The callers must
 * set cardRenderer, twoSided and both descriptions before the view is created, because
 * onViewCreated reads them and renders right away. Single-sided cards use a fixed height of 1480
 * and are always redrawn with no animation.
 */
package ca.sollanor.eidmemobilesdk.fragments.digitalWallet

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.CardGenerator

class FullScreenCardNonModalFragment : Fragment() {
    /**
     * This must be set before onViewCreated, or before frontVisible is changed on a two-sided
     * card, because updateCardImage reads it.
     */
    lateinit var cardRenderer: CardGenerator

    /**
     * This is read only in onViewCreated to wire up or hide the flip button, so changing it later
     * does not rewire that button.
     */
    var twoSided: Boolean = true
    var frontDescription = ""
    var backDescription = ""

    /**
     * Setting this before the view exists still renders the card, but nothing is displayed because
     * each view lookup returns null.
     */
    var frontVisible: Boolean = true
        set(value) {
            field = value
            if (twoSided) {
                updateCardImage()
            }
        }

    companion object {
        /**
         * Both sizes are computed once per process from the system display metrics; for example, a
         * height of 2000 gives 930, and a width of 1080 gives 1836.
         */
        private val BITMAP_HEIGHT by lazy {
            val metrics = Resources.getSystem().displayMetrics
            (metrics.heightPixels / 2.15).toInt()
        }

        private val BITMAP_WIDTH by lazy {
            val metrics = Resources.getSystem().displayMetrics
            (metrics.widthPixels * 1.7).toInt()
        }
    }

    /**
     * The two branches differ only in whether they render the front or the back.
     */
    private fun updateCardImage() {
        if (frontVisible) {
            val bitmap = renderCardBitmap(
                cardRenderer.renderFront()
            )

            // rotate image so that the text goes from left to right
            val matrix = Matrix()
            // A 90-degree turn swaps the dimensions, so a 1836x930 render is shown as 930x1836.
            matrix.postRotate(90f)
            var scaledBitmap = if (twoSided) {
                Bitmap.createScaledBitmap(
                    bitmap,
                    BITMAP_WIDTH,
                    BITMAP_HEIGHT, true
                )
            } else {
                Bitmap.createScaledBitmap(
                    bitmap,
                    BITMAP_WIDTH,
                    1480, true
                )
            }

            // create crisp bitmap
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap, 0, 0,
                scaledBitmap.width, scaledBitmap.height, matrix, true
            )

            val cardIV: ImageView? = view?.findViewById(R.id.u1)
            // The first render of a two-sided card, and every render of a single-sided one, sets
            // the image directly; only later renders of a two-sided card animate.
            if (cardIV?.drawable == null || !twoSided) { //first time
                view?.findViewById<ImageView>(R.id.u1)?.setImageBitmap(scaledBitmap)

                view?.findViewById<ImageView>(R.id.u1)?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                view?.findViewById<ImageView>(R.id.u1)?.contentDescription = if (frontVisible) frontDescription else backDescription
            } else { //animate
                animateFlip(scaledBitmap)
            }
        } else {
            val bitmap = renderCardBitmap(
                cardRenderer.renderBack()
            )

            // rotate image so that the text goes from left to right
            val matrix = Matrix()
            matrix.postRotate(90f)
            var scaledBitmap = if (twoSided) {
                Bitmap.createScaledBitmap(
                    bitmap,
                    BITMAP_WIDTH,
                    BITMAP_HEIGHT, true
                )
            } else {
                Bitmap.createScaledBitmap(
                    bitmap,
                    BITMAP_WIDTH,
                    1480, true
                )
            }
            // create crisp bitmap
            scaledBitmap = Bitmap.createBitmap(
                scaledBitmap, 0, 0,
                scaledBitmap.width, scaledBitmap.height, matrix, true
            )
            val cardIV: ImageView? = view?.findViewById(R.id.u1)
            if (cardIV?.drawable == null || !twoSided) { //first time
                view?.findViewById<ImageView>(R.id.u1)?.setImageBitmap(scaledBitmap)

                view?.findViewById<ImageView>(R.id.u1)?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
                view?.findViewById<ImageView>(R.id.u1)?.contentDescription = if (frontVisible) frontDescription else backDescription
            } else { //animate
                animateFlip(scaledBitmap)
            }
        }
    }

    private fun animateFlip(newImage: Bitmap) {
        // Returns without doing anything if the view has already been destroyed.
        val cardHolder: ImageView = view?.findViewById(R.id.u1) ?: return
        val f = this
        // frontVisible already holds the new face when this runs, so a turn to the front rotates
        // to -90, swaps the image at 90 and comes back to 0, taking 800 ms in total.
        cardHolder.animate()
            .withLayer()
            .rotationX(if (frontVisible) -90f else 90f)
            .translationY(0f)
            .setDuration(400)
            .withEndAction {
                // second half of the flip: swap the image and rotate back into view
                cardHolder.clearAnimation()
                // The image swap happens at 90 degrees, edge-on, so the change of image cannot be
                // seen.
                cardHolder.rotationX = if (f.frontVisible) 90f else -90f
                cardHolder.setImageBitmap(newImage)
                cardHolder.contentDescription = if (f.frontVisible) f.frontDescription else f.backDescription

                cardHolder.animate()
                    .withLayer()
                    .rotationX(0f)
                    .translationY(0f)
                    .setDuration(400)
                    .withEndAction {
                        cardHolder.clearAnimation()
                    }
                    .start()
            }
            .start()
    }

    /**
     * The bitmap uses ARGB_8888 at 4 bytes per pixel, so a 1836x930 render takes about 6.8 MB.
     */
    private fun renderCardBitmap(cardView: View): Bitmap {
        val bitmap: Bitmap
        if (twoSided) {
            bitmap = Bitmap.createBitmap(
                BITMAP_WIDTH, BITMAP_HEIGHT,
                Bitmap.Config.ARGB_8888
            )
            // Exact measure specs lay the view out at the bitmap size.
            cardView.measure(
                View.MeasureSpec.makeMeasureSpec(BITMAP_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(BITMAP_HEIGHT, View.MeasureSpec.EXACTLY)
            )
        } else {
            bitmap = Bitmap.createBitmap(
                BITMAP_WIDTH, 1480,
                Bitmap.Config.ARGB_8888
            )
            cardView.measure(
                View.MeasureSpec.makeMeasureSpec(BITMAP_WIDTH, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1480, View.MeasureSpec.EXACTLY)
            )
        }
        val canvas = Canvas(bitmap)
        // A layout pass is needed before drawing; otherwise the measured size is never applied and
        // draw uses the view's old bounds.
        cardView.layout(0, 0, cardView.measuredWidth, cardView.measuredHeight)
        cardView.draw(canvas)
        return bitmap
    }


    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.t, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (twoSided) {
            requireView().findViewById<AppCompatButton>(R.id.r1).setOnClickListener { v ->
                frontVisible = !frontVisible
            }
        }

        // The toolbar is hidden, but its menu and click handler are still set up here.
        requireView().findViewById<Toolbar>(R.id.v1).visibility = View.GONE
        requireView().findViewById<Toolbar>(R.id.v1).inflateMenu(R.menu.a)
        requireView().findViewById<Toolbar>(R.id.v1).setOnMenuItemClickListener { item ->
            var consumed = false
            // Only item b is consumed, by triggering back navigation; any other item is passed on.
            if (item.itemId == R.id.b) {
                requireActivity().onBackPressed()
                consumed = true
            }
            consumed
        }

        if (!twoSided) {
            requireView().findViewById<AppCompatButton>(R.id.r1).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.u1).contentDescription = if (frontVisible) frontDescription else backDescription

        // The view exists at this point, so a two-sided card's ImageView has no drawable yet and
        // the first face is set without a flip.
        updateCardImage()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

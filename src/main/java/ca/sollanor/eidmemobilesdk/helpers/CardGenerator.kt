package ca.sollanor.eidmemobilesdk.helpers

import android.content.Context
import android.graphics.BitmapFactory
import android.util.Base64
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.ClaimUtils
import ca.sollanor.eidmeprotobuf.Protobufs.EidMe.Eidme
import java.lang.ref.WeakReference

/**
 * Renders a card of a claim category: the category's card template image (stored as Base64 under
 * "<jurisdiction>_<identifier>_front", "_back", or "_page2" for passports) with the card's claims
 * written over it. Cards already rendered are redrawn by updateCards once new templates arrive.
 */
class CardGenerator private constructor(
    private val context: Context,
    private val claims: List<Eidme.Claim>,
    private val category: ClaimUtils.ClaimCategory,
    private val listener: Listener,
    private val clip: Boolean,
    private val zoom: Boolean
) {
    interface Listener {
        fun onImagesReady()
    }

    private var maxWidth = 0
    private var maxHeight = 0
    private val rendered = mutableListOf<Pair<String, WeakReference<ImageView>>>()

    fun setMaxWidth(width: Int) {
        maxWidth = width
    }

    fun setMaxHeight(height: Int) {
        maxHeight = height
    }

    fun renderFront(): FrameLayout = render(if (category.identifier == "passport") "_page2" else "_front")

    fun renderBack(): FrameLayout = render("_back")

    private fun render(side: String): FrameLayout {
        val layout = FrameLayout(context)
        layout.clipChildren = clip
        val size = if (zoom) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        // Margin params, which the wallet's grid sets its spacing on.
        layout.layoutParams = ViewGroup.MarginLayoutParams(size, size)
        val image = ImageView(context)
        image.adjustViewBounds = true
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        if (maxWidth > 0) image.maxWidth = maxWidth
        if (maxHeight > 0) image.maxHeight = maxHeight
        layout.addView(image, FrameLayout.LayoutParams(size, size))

        val key = category.jurisdiction + "_" + category.identifier + side
        loadTemplate(key, image)
        rendered.add(key to WeakReference(image))

        // Only the front carries the claims; the back shows its template alone.
        if (side != "_back") {
            val text = TextView(context)
            text.gravity = Gravity.BOTTOM or Gravity.START
            // A line per claim that fits a card's face (not a credential's encoded document).
            text.text = claims.map { it.value.toStringUtf8() }.filter { it.length <= 40 && '\n' !in it }.joinToString("\n")
            layout.addView(text, FrameLayout.LayoutParams(size, size))
        }
        synchronized(generators) { generators.add(WeakReference(this)) }
        return layout
    }

    /**
     * Returns whether the stored template could be shown.
     */
    private fun loadTemplate(key: String, image: ImageView): Boolean {
        val stored = Utils.readPlainFile(context, key)
        if (stored.isBlank()) return false
        return try {
            val bytes = Base64.decode(stored, Base64.DEFAULT)
            val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return false
            image.setImageBitmap(bitmap)
            true
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    private fun reload() {
        var loaded = false
        for ((key, ref) in rendered) {
            val image = ref.get() ?: continue
            loaded = loadTemplate(key, image) || loaded
        }
        if (loaded) listener.onImagesReady()
    }

    companion object {
        private val generators = mutableListOf<WeakReference<CardGenerator>>()

        fun create(
            context: Context,
            claims: List<Eidme.Claim>,
            category: ClaimUtils.ClaimCategory,
            listener: Listener,
            clip: Boolean = true,
            zoom: Boolean = false
        ) = CardGenerator(context, claims, category, listener, clip, zoom)

        /**
         * Redraws every rendered card from the templates stored now, on the main thread.
         */
        fun updateCards() {
            val live = synchronized(generators) {
                generators.removeAll { it.get() == null }
                generators.mapNotNull { it.get() }.distinct()
            }
            android.os.Handler(android.os.Looper.getMainLooper()).post {
                live.forEach { it.reload() }
            }
        }
    }
}

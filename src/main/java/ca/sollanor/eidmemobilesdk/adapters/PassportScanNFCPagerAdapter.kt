/*
 * Supplies ViewPager pages, each a PassportNFCScanImageViewFrame built from one PassportAnimType
 * entry, the issuing country and the shared animation listener. The page view itself is the key
 * object: instantiateItem adds and returns it, isViewFromObject matches it by identity, and
 * destroyItem removes it. The context is held only weakly, so page creation depends on it still
 * being alive.
 */
package ca.sollanor.eidmemobilesdk.adapters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent

import androidx.viewpager.widget.PagerAdapter

import ca.sollanor.eidmemobilesdk.views.PassportAnimType
import ca.sollanor.eidmemobilesdk.views.PassportNFCScanImageView
import ca.sollanor.eidmemobilesdk.views.PassportNFCScanImageViewFrame

import java.lang.ref.WeakReference

class PassportScanNFCPagerAdapter(
    context: Context,
    private val pages: List<PassportAnimType>,
    private val isoCountry: String,
    private val animationEndListener: PassportNFCScanImageView.PassportNFCScanImageViewListener
) : PagerAdapter() {

    /**
     * When the context has been released, instantiateItem returns -1 instead of a page view.
     */
    private val contextRef = WeakReference(context)
    override fun getCount(): Int {
            return pages.size
        }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Positions 1 and 2 use their own entries; every other position, including 0, uses
        // pages[0] with index 0. With 4 pages, position 3 therefore shows pages[0].
        return when (position) {
            1 -> PassportNFCScanImageViewFrame(
                contextRef.get() ?: return -1,
                pages[1],
                1,
                passportIssuingCountry = isoCountry,
                listener = animationEndListener
            )
            2 -> PassportNFCScanImageViewFrame(
                contextRef.get() ?: return -1,
                pages[2],
                2,
                passportIssuingCountry = isoCountry,
                listener = animationEndListener
            )
            else -> PassportNFCScanImageViewFrame(
                contextRef.get() ?: return -1,
                pages[0],
                0,
                passportIssuingCountry = isoCountry,
                listener = animationEndListener
            )
        }.also {
            container.addView(it)
            // Sent after the page is attached so accessibility services are told focus moved to
            // the pager.
            container.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        }
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        // Identity works because instantiateItem returns the added view itself.
        return view === `object`
    }
}

/*
 * Runs the first onboarding step: it posts progress 0, optionally adds a back chevron, fills a
 * ViewPager and keeps a page-indicator image and its spoken text in step with the selected page.
 * The continue button opens AreYouHomeFragment in the main content, handing it the continue
 * listener held here. Looked-up views live in a map emptied in onDestroyView.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.OnboardingPagerAdapter
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.addBackToActionBar
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationProgressViewModel

class OnboardingFragment : Fragment() {

    /**
     * Defaults to a no-op so there is always a listener to forward, even if setOnContinueListener
     * was never called.
     */
    private var onContinueListener: (() -> Unit) = {}

    fun setOnContinueListener(listener: () -> Unit) {
        onContinueListener = listener
    }

    private val englishFeatureIds = arrayOf(
        "#eid-me-is-private-2",
        "#eid-me-is-convenient-2",
        "#eid-me-is-secure-2"
    )

    private val frenchFeatureIds = arrayOf(
        "#eid-moi-est-privee-2",
        "#eid-moi-est-pratique-2",
        "#eid-moi-est-securisee-2"
    )

    // Cache of looked-up views
    private val cachedViews = mutableMapOf<Int, View?>()

    /**
     * Reuses a stored view when it casts to T, otherwise searches the live hierarchy and stores
     * any match; yields null before the view exists, so the !! calls below rely on the layout
     * being inflated.
     */
    fun <T : View> getCachedView(id: Int): T? {
        return cachedViews[id] as? T
            ?: view?.findViewById<T>(id)?.also {
                cachedViews[id] = it
            }
    }

    private fun clearViewCache() {
        cachedViews.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.subfragment_onboarding, container, false)
    }

    /**
     * The host must be an AppCompatActivity: the progress call casts it directly and would throw
     * otherwise.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //set the progress
        RegistrationProgressViewModel.postProgress(activity as AppCompatActivity, 0)

        if (AppSettings.enableActionBar) {
            // Enable back button in the action bar
            addBackToActionBar()

            // Update the ActionBar home icon
            (activity as? AppCompatActivity)?.supportActionBar?.setHomeAsUpIndicator(R.drawable.ic_chevron_left) // Custom back icon
        }

        // Create and set the adapter
        val adapter = OnboardingPagerAdapter(view.context)
        getCachedView<ViewPager>(R.id.onboardingViewPager)!!.adapter = adapter
        // A limit of 3 keeps up to three pages on either side of the current one alive, so none of
        // the three indicator positions is rebuilt while swiping.
        getCachedView<ViewPager>(R.id.onboardingViewPager)!!.offscreenPageLimit =
            3 // Total pages, set to the number of pages
        // Page indicator follows the selected page
        getCachedView<AppCompatImageView>(R.id.onboardingPageIndicator)!!.contentDescription =
            getString(R.string.pageIndicatorContentDescription).format(1)
        getCachedView<ViewPager>(R.id.onboardingViewPager)!!.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int,
            ) {
                // No additional action needed for scrolling
            }

            // Position n maps to indicator image p(n+1) and a description formatted with n+1, e.g.
            // position 1 gives the p2 image and the number 2; any other position leaves the
            // indicator as it was.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        getCachedView<AppCompatImageView>(R.id.onboardingPageIndicator)!!.setImageResource(
                            R.drawable.onboarding_indicator_p1
                        )
                        getCachedView<AppCompatImageView>(R.id.onboardingPageIndicator)!!.contentDescription =
                            getString(R.string.pageIndicatorContentDescription).format(1)
                    }

                    1 -> {
                        getCachedView<AppCompatImageView>(R.id.onboardingPageIndicator)!!.setImageResource(
                            R.drawable.onboarding_indicator_p2
                        )
                        getCachedView<AppCompatImageView>(R.id.onboardingPageIndicator)!!.contentDescription =
                            getString(R.string.pageIndicatorContentDescription).format(2)
                    }

                    2 -> {
                        getCachedView<AppCompatImageView>(R.id.onboardingPageIndicator)!!.setImageResource(
                            R.drawable.onboarding_indicator_p3
                        )
                        getCachedView<AppCompatImageView>(R.id.onboardingPageIndicator)!!.contentDescription =
                            getString(R.string.pageIndicatorContentDescription).format(3)
                    }

                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // No additional action needed for scroll state change
            }
        })

        // Tapping continue does not end onboarding here; it moves on to the are-you-home step.
        getCachedView<Button>(R.id.continueButton)!!.accessibilityDelegate = Utils.accessibilityDelegate
        getCachedView<Button>(R.id.continueButton)!!.setOnClickListener {
            showAreYouHome()
        }
    }

    /**
     * Passes on the listener value held at tap time under the tag "IsHome"; a listener set
     * afterwards won't reach the new fragment.
     */
    private fun showAreYouHome() {
        val fragment = AreYouHomeFragment()
        fragment.onContinueListener = onContinueListener
        parentFragmentManager.replaceMainContent(fragment, "IsHome")
    }

    /**
     * Emptying the map stops a recreated view from getting views of the destroyed hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

}

package ca.sollanor.eidmemobilesdk.adapters

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ImageSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.accessibility.AccessibilityEvent
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import java.lang.ref.WeakReference

/**
 * ViewPager adapter for the onboarding flow. Supplies three informational
 * pages and appends a “How it works” link when a URL is configured in
 * [AppSettings.howItWorksURL].
 *
 * The adapter keeps only a [WeakReference] to the host [Context] to avoid
 * leaking activities while still serving view-related callbacks.
 *
 * @property urlSet Whether an onboarding URL is configured and available to open.
 * @property contextRef Weak reference to the hosting context.
 */
internal class OnboardingPagerAdapter(context: Context) : PagerAdapter() {

    //See if we have a link set
    val urlSet: Boolean = AppSettings.instance.howItWorksURL.isNotBlank()
    /**
     * Once the context has been collected, instantiateItem returns -1 and adds no view.
     */
    private val contextRef = WeakReference<Context>(context)

    override fun getCount(): Int = 3

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Ensure the context is still available
        val ctx = contextRef.get() ?: return -1

        // Define the clickable span for the link
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(textView: View) {
                openUrl(ctx, AppSettings.instance.howItWorksURL)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = true
                // The span draws underlined text in the R.color.o color.
                ds.color = ctx.resources.getColor(R.color.o, null)
            }
        }

        // Prepare the hyperlink and icon
        val linkText = ctx.getString(R.string.p)
        // Append two spaces; the second one is replaced by the icon
        val combinedText = "$linkText  "
        // This throws if the drawable cannot be loaded.
        val iconDrawable = ContextCompat.getDrawable(ctx, R.drawable.i)!!
        iconDrawable.setBounds(0, 0, iconDrawable.intrinsicWidth, iconDrawable.intrinsicHeight)

        // Create a clickable SpannableString with the link and icon
        val learnMoreLink = SpannableString(combinedText).apply {
            // The click span covers only the link text. For a 10-character link, the text is 12
            // characters long, the click span covers 0 to 10 and the icon covers 11 to 12.
            setSpan(clickableSpan, 0, linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            // The icon replaces the second trailing space, and the first space keeps it apart from
            // the text.
            setSpan(
                ImageSpan(iconDrawable, ImageSpan.ALIGN_BASELINE),
                linkText.length + 1,
                linkText.length + 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }

        // Choose layout based on position
        val view: ViewGroup = when (position) {
            1 -> (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.R0, null) as ViewGroup

            2 -> (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.S0, null) as ViewGroup

            else -> (ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
                .inflate(R.layout.Q0, null) as ViewGroup
        }

        // Add the clickable link to the appropriate TextView
        val layoutListener = object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Global layout fires repeatedly, so the listener removes itself first; otherwise
                // the link would be appended on every layout pass.
                view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                if (urlSet) {
                    when (position) {
                        // The lookup searches the whole container, so these ids must differ
                        // between the pages the pager keeps attached.
                        1 -> appendLinkToView(container, learnMoreLink, R.id.i0)
                        2 -> appendLinkToView(container, learnMoreLink, R.id.j0)
                        else -> appendLinkToView(container, learnMoreLink, R.id.h0)
                    }
                }
            }
        }
        view.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)

        container.addView(view)
        // Announces the newly added page to accessibility services.
        container.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    /**
     * Launches an external URL for onboarding help.
     *
     * @param context Activity or context used to start the intent.
     * @param url Absolute URL to open in an external app.
     */
    internal fun openUrl(context: Context, url: String) {

        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))

        try {
            context.startActivity(intent)
        } catch (noAppClientInstalled: android.content.ActivityNotFoundException) {
            // Only a blank URL is logged. A missing handler for a non-blank URL is ignored without
            // any message.
            if (url.isBlank()) {
                Log.w("BLUINKSDK", "URL Not set, must be set when building SDK with setHowITWorksURL(en,fr)")
            }
        }
    }

    /**
     * Appends the link span to a [TextView] within the container.
     *
     * @param container Parent container whose view is modified.
     * @param learnMoreLink Spannable that includes the link text.
     * @param resourceId ID of the [TextView] to update.
     */
    private fun appendLinkToView(container: ViewGroup, learnMoreLink: SpannableString, resourceId: Int) {
        // Without LinkMovementMethod the ClickableSpan never receives taps. A highlight color of 0
        // hides the tap highlight.
        container.findViewById<TextView>(resourceId)?.movementMethod = LinkMovementMethod.getInstance()
        container.findViewById<TextView>(resourceId)?.highlightColor = 0
        // The description is built before the appends so it holds the original text followed by
        // the link text exactly once.
        container.findViewById<TextView>(resourceId)?.contentDescription =
            container.findViewById<TextView>(resourceId)?.text.toString() + " " + learnMoreLink
        container.findViewById<TextView>(resourceId)?.append(" ")
        container.findViewById<TextView>(resourceId)?.append(learnMoreLink)
    }
}

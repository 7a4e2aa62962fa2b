/*
 * Base class for dialogs that fill the screen and slide their content in and out. Subclasses
 * supply the layout through getLayoutId. onCreateView inflates that layout hidden and schedules a
 * slide-in once the view reaches a window. onStart stretches the dialog window to full size, and
 * both dismiss and the back key run a slide-out before the real dismissal. getSlideDuration lets
 * subclasses change the animation length, but the delay before the slide-in always uses the fixed
 * slideDuration. viewCache is emptied whenever the fragment's view is destroyed.
 */
package ca.sollanor.eidmemobilesdk.fragments.dialogs

import android.app.Dialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.fragment.app.DialogFragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.extensions.slideIn
import ca.sollanor.eidmemobilesdk.extensions.slideOut

abstract class FullscreenModalFragment : DialogFragment() {
    val viewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Value in milliseconds, used both as the default animation length and as the delay before the
     * slide-in starts.
     */
    private val slideDuration = 400.toLong()

    abstract fun getLayoutId(): Int

    override fun onStart() {
        super.onStart()

        // Runs after super.onStart so the dialog's window exists; without setLayout the window
        // keeps its default size instead of filling the screen.
        val window: Window? = dialog?.window
        if (window != null) {
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(getLayoutId(), container, false)

        // The view stays hidden until slideIn runs, so the layout never shows in place before the
        // animation.
        view.visibility = View.INVISIBLE

        if (view.isAttachedToWindow) {
            Handler(Looper.getMainLooper()).postDelayed({
                view.slideIn(getSlideDuration())
            }, slideDuration)
        } else {
            // A freshly inflated view is normally not attached yet; the listener removes itself on
            // the first attach so the slide-in is scheduled only once.
            view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    view.removeOnAttachStateChangeListener(this)
                    Handler(Looper.getMainLooper()).postDelayed({
                        view.slideIn(getSlideDuration())
                    }, slideDuration)
                }
                override fun onViewDetachedFromWindow(v: View) {
                }
            })
        }

        return view
    }

    override fun dismiss() {
        // The real dismissal is passed to slideOut as a lambda rather than run right away.
        view?.slideOut(getSlideDuration()) {
            dismissQuietly()
        }
    }

    protected fun dismissQuietly() {
        // Any exception from DialogFragment.dismiss is logged at debug level and not rethrown.
        try {
            super@FullscreenModalFragment.dismiss()
        } catch (e: Exception) {
            Log.d("FullscreenModalFragment", "Failed to dismiss fragment: ${e}")
        }
    }

    override fun getTheme(): Int {
        return R.style.a
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), theme) {
            override fun onBackPressed() {
                // A non-cancelable dialog ignores the back key; a cancelable one runs the default
                // back handling after the slide-out.
                if (isCancelable) {
                    view?.slideOut(getSlideDuration()) {
                        super.onBackPressed()
                    }
                }
            }
        }
    }

    open fun getSlideDuration(): Long = slideDuration

    open fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    companion object
}

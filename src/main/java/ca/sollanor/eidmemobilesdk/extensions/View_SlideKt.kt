/*
 * Adds View helpers: a click listener that drops clicks arriving too soon after the last accepted
 * one, a call that hides the soft keyboard for the view's window, and vertical slide-in and
 * slide-out animations. slideIn and slideOut post their work to the main looper, so the private
 * animation helpers run later on the main thread. The helpers then call the optional onEnd from
 * the animator's end callback.
 */
package ca.sollanor.eidmemobilesdk.extensions

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.setDebouncedClickListener(debounceMs: Long, callback: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            val elapsedTime = SystemClock.elapsedRealtime()
            // With debounceMs 500, a click 300 ms after the last accepted one returns here and is
            // dropped, while a click 600 ms after it runs the callback.
            if ((elapsedTime - lastClickTime) < debounceMs)
                return;
            callback.invoke();
            // The time is read after the callback returns, so the debounce window counts from when
            // the last callback finished, not from when it was clicked.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun View.slideIn(duration: Long = 600L, onEnd: Runnable? = null) {
    // Posting defers the animation to a later pass of the main thread's message queue, so the
    // caller may be on any thread.
    Handler(Looper.getMainLooper()).post {
        this@slideIn.slideInAnimation(duration, onEnd)
    }
}

private fun View.slideInAnimation(duration: Long, onEnd: Runnable?) {
    // The view starts one height down and moves up by that height. For example, with height 300 it
    // goes from translationY=300 to translationY=0.
    translationY = height.toFloat()
    visibility = View.VISIBLE
    clearAnimation()
    animate()
        .translationYBy(-height.toFloat())
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.run()
            }
        })
        .start()
}

fun View.slideOut(duration: Long = 600L, onEnd: Runnable? = null) {
    Handler(Looper.getMainLooper()).post {
        this@slideOut.slideOutAnimation(duration, onEnd)
    }
}

private fun View.slideOutAnimation(duration: Long, onEnd: Runnable?) {
    clearAnimation()
    animate()
        .translationYBy(height.toFloat())
        .translationY(height.toFloat())
        .setDuration(duration)
        .setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                onEnd?.run()
            }
        }).start()
}

/*
 * Progress overlay driven by the activity-scoped ProgressSpinnerViewModel. onCreate subscribes to
 * its progressText and spinnerData before any view exists, so each handler looks views up again
 * through the nullable view and does nothing without one. Text updates show or hide the overlay.
 * Spinner data either draws a determinate bar and percentage, delayed in proportion to its value,
 * or animates an NFC percentage onward from the last shown value. The overlay hides when the NFC
 * animation reaches 100, or at the determinate maximum through showSpinner().
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.animation.ValueAnimator
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.RelativeLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.viewModels.ProgressSpinnerViewModel
import ca.sollanor.eidmemobilesdk.viewModels.showSpinner

class ProgressSpinnerFragment : Fragment() {
    /**
     * Last value shown by the NFC animation; the next animation starts here, so successive NFC
     * updates continue from it instead of restarting at zero.
     */
    private var currentProgress = 0

    private fun showDeterminateProgress(progress: Pair<Int, Int>) {
        val progressValue = progress.first
        val progressMax = progress.second

        // A zero maximum is ignored, which also keeps the percentage below from dividing by zero.
        if (progressMax != 0) {
            // The delay grows with the value: progress 4 is drawn after 4 × 50 = 200 ms, so a
            // burst of rising values is drawn in order rather than all at once.
            Handler(Looper.getMainLooper()).also { handler ->
                handler.postDelayed(
                    { updateProgressBar(progressValue, progressMax) },
                    PROGRESS_UPDATE_DELAY * progressValue)
            }
        }
    }

    private fun updateProgressBar(
        progressValue: Int,
        progressMax: Int
    ) {
        view?.findViewById<RelativeLayout>(R.id.G3)?.visibility =
            View.VISIBLE

        Log.d(
            "ProgressSpinnerFrag",
            "Showing progress : $progressValue"
        )

        view?.findViewById<ProgressBar>(R.id.E3)?.max =
            progressMax

        view?.findViewById<ProgressBar>(R.id.E3)?.progress =
            progressValue

        // Float division keeps the fraction: 3 of 8 gives 37.5, truncated to 37 for the l3 format
        // string.
        val progressPercent =
            (progressValue.toFloat() / progressMax * 100).toInt()

        view
            ?.findViewById<AppCompatTextView>(R.id.I3)
            ?.text = context
            ?.getString(R.string.l3)
            ?.let { String.format(
                it,
                progressPercent
            ) }

        // Reaching the maximum hides the overlay (showSpinner sends a null message).
        if (progressValue == progressMax) (context as? AppCompatActivity)?.showSpinner()
    }

    private fun onProgressTextChanged(message: String?) {
        setProgressText(message)
    }

    private fun onSpinnerProgressChanged(
        data: ProgressSpinnerViewModel.SpinnerProgressData
    ) {
        // For NFC data only progress.first is used, as the target percentage.
        if (data.isDeterminate) showDeterminateProgress(data.progress)
        else showNfcProgress(data.progress.first)
    }

    private fun showNfcProgress(new: Int) {
        // Posted to the main looper so the animator and the view changes run on the UI thread.
        Handler(Looper.getMainLooper()).post {
            startNfcAnimation(new)
        }
    }

    private fun startNfcAnimation(new: Int) {
        view?.findViewById<RelativeLayout>(R.id.G3)?.visibility =
            View.VISIBLE

        Log.d(
            "ProgressSpinnerFrag",
            "Showing NFC progress: $new"
        )

        // Animates from the last shown value to the new one over 80 ms; a smaller new value counts
        // down.
        ValueAnimator.ofInt(
            currentProgress,
            new
        ).also {
            it.duration = NFC_UPDATE_DURATION
            it.addUpdateListener(::onNfcAnimationUpdate)
        }.start()
    }

    private fun onNfcAnimationUpdate(
        animation: ValueAnimator
    ) {
        val animatedValue = animation.animatedValue as Int

        view
            ?.findViewById<AppCompatTextView>(R.id.I3)?.text =
            "${context?.getString(R.string.T2)}" +
                    " $animatedValue%"

        currentProgress = animatedValue

        // At 100 or more the animator is cancelled and the overlay hidden; lower values leave it
        // visible for the next update.
        if (animatedValue >= 100) {
            animation.cancel()

            view?.findViewById<RelativeLayout>(R.id.G3)?.visibility =
                View.GONE
        }
    }

    private fun setProgressText(message: String?) {
        view?.findViewById<RelativeLayout>(R.id.G3)
            ?.also {
                val progressVisibility: Int

                // Any non-null text, even empty, shows the overlay and makes it consume touches.
                if (message == null) {
                    Log.d(
                        "ProgressSpinnerFrag",
                        "Hiding progress text"
                    )

                    progressVisibility = View.GONE
                }
                else {
                    Log.d(
                        "ProgressSpinnerFrag",
                        "Showing progress with text: $message"
                    )

                    view
                        ?.findViewById<RelativeLayout>(R.id.G3)?.setOnTouchListener(::onSpinnerTouch)

                    progressVisibility = View.VISIBLE
                }

                it.visibility = progressVisibility
            }

        // The text is set even when hiding, so a null message also clears it and its content
        // description.
        view?.findViewById<AppCompatTextView>(R.id.I3)?.text = message

        view?.findViewById<AppCompatTextView>(R.id.I3)?.contentDescription = message

        view?.findViewById<AppCompatTextView>(R.id.I3)?.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_YES
    }

    // Consumes all touches on the progress overlay.
    private fun onSpinnerTouch(
        v: View,
        event: MotionEvent
    ): Boolean = true

    override fun onCreate(
        savedInstanceState: Bundle?
    ) {
        super.onCreate(savedInstanceState)

        // The host must be an AppCompatActivity; the view model is then shared with the activity
        // and everything else that posts to it.
        context.also { activity ->
            ViewModelProvider(activity as AppCompatActivity).get(ProgressSpinnerViewModel::class.java)
                .progressText.observe(this) { message -> onProgressTextChanged(message) }
        }

        context.also { activity ->
            ViewModelProvider(activity as AppCompatActivity).get(ProgressSpinnerViewModel::class.java)
                .spinnerData.observe(this) { data -> onSpinnerProgressChanged(data) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(
        R.layout.G,
        container,
        false
    )

    companion object {
        // Milliseconds of delay per unit of determinate progress.
        private const val PROGRESS_UPDATE_DELAY = 50L
        // Length in milliseconds of each NFC animation.
        private const val NFC_UPDATE_DURATION = 80L
    }
}

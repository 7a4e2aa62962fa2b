/*
 * Presents a finalize step that runs a caller-supplied action from a button and can collapse into
 * a finalized state. The finalized flag lives in the companion, so every instance shares it: once
 * any instance is finalized, or offline document scanning is on, each later attach shows the
 * finalized state at once. Height changes of the cached RelativeLayout are reported through
 * onHeightChanged.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings

class FinalizeSubmissionView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

	private var rootView: View = LayoutInflater.from(context).inflate(R.layout.view_finalize_submission, this, true)
	var onHeightChanged: ((Int) -> Unit) = {}
	var onFinalize: (() -> Unit)? = null

	val viewCache = mutableMapOf<Int, View>()

	private fun showFinalizedState() {
		this.rootView.findViewById<View>(R.id.a).visibility = VISIBLE
		this.rootView.findViewById<TextView>(R.id.m1).visibility = GONE
		this.rootView.findViewById<TextView>(R.id.n1).visibility = GONE
		this.rootView.findViewById<TextView>(R.id.c2).visibility = GONE
		this.rootView.findViewById<TextView>(R.id.b3).visibility = GONE
		this.rootView.findViewById<View>(R.id.b5).visibility = GONE
		finalized = true
		// Reports the layout's current height, for example 300 when it spans top 40 to bottom 340.
		this@FinalizeSubmissionView.onHeightChanged((this.findCachedView(R.id.l1) as RelativeLayout).height)
	}

	companion object {
		private var finalized = false
	}

	/**
	 * Only found views are cached, so a missing id is looked up again on every call.
	 */
	fun findCachedView(id:Int): View? {
		var view = viewCache[id]
		if (view == null) {
			view = findViewById(id)
			if (view != null) viewCache[id] = view
		}
		return view
	}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		if (finalized || AppSettings.offlineDocScan) {
			this.showFinalizedState()
		}

		this@FinalizeSubmissionView.rootView.findViewById<AppCompatButton>(R.id.o1).setOnClickListener {
			this@FinalizeSubmissionView.onFinalize?.invoke()
		}

		(this@FinalizeSubmissionView.findCachedView(R.id.l1) as RelativeLayout).addOnLayoutChangeListener { _, _, top, _, bottom, _, _, _, _ ->
			this@FinalizeSubmissionView.onHeightChanged(bottom - top)
		}
		// Clicking either of these views switches to the finalized state without invoking
		// onFinalize.
		listOf(
			rootView.findViewById<TextView>(R.id.c2),
			rootView.findViewById<View>(R.id.b5),
		).forEach {
			it.setOnClickListener { this@FinalizeSubmissionView.showFinalizedState() }
		}
	}
}

/*
 * Shows a list in the RecyclerView found in the inflated layout, configured each time the view is
 * attached to a window with a vertical linear layout manager and an adapter built from the
 * version-info list.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.adapters.AppInfoAdapter

class AppInfoView(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

	val viewCache = mutableMapOf<Int, View>()

	private val rootView = LayoutInflater.from(context).inflate(R.layout.F0, this, true)

	private val libVersionInfo: List<AppInfoAdapter.LibVersionInfo>
		get() {
			return emptyList()
		}

	companion object {}

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()

		rootView.findViewById<RecyclerView>(R.id.m).layoutManager = LinearLayoutManager(context)
		// The getter returns an empty list, so the adapter is created with no entries.
		rootView.findViewById<RecyclerView>(R.id.m).adapter = AppInfoAdapter(libVersionInfo)
	}
}

/*
 * A fragment screen that hides a button, an image and a text view once its view exists, and swaps
 * one message when the app is not in the standard mode. The host activity receives onDone through
 * Listener when the fragment is destroyed. showImageViewLater can be called from any thread to
 * reveal the image container.
 */
package ca.sollanor.eidmemobilesdk.views

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings

class IdentityTransferView : Fragment() {
    interface Listener {
        fun onDone()
    }

    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The listener is set only when the host context implements Listener; otherwise onDone is
        // never delivered.
        listener = context as? Listener
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<Button>(R.id.q).apply {
            visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.l2).apply {
            visibility = View.GONE
        }

        requireView().findViewById<AppCompatTextView>(R.id.Z4).apply {
            visibility = View.GONE
        }

        if (!AppSettings.isEidStandard()) {
            // The layout's default text is kept when AppSettings reports the standard mode.
            requireView().findViewById<TextView>(R.id.S2).text = getString(R.string.j2)
        }
    }

    // Shows the image view on the main thread
    fun showImageViewLater() {
        Handler(Looper.getMainLooper()).post {
            Log.d("IdentityTransferView", "Switched to imageView")
            // view is null once the view has been destroyed, so the posted change then does
            // nothing.
            view?.findViewById<LinearLayout>(R.id.S1)?.apply {
                visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The activity title is set each time the view is created, before the layout is inflated.
        activity?.setTitle(getString(R.string.D5))
        return inflater.inflate(R.layout.K0, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        // Sent from onDestroy rather than onDestroyView, so it fires only when the fragment itself
        // goes away and not when its view is torn down while it is kept.
        this.listener?.onDone()
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    companion object {

    }
}

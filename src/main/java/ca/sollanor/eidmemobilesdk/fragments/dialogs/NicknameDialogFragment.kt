/*
 * Dialog that asks for a nickname and reports it through a NicknameSetCallback. Confirm passes the
 * field's text and clear passes an empty string; both then dismiss the dialog. Utils.resetFlag is
 * set to true when the view is inflated and to false when the dialog pauses, and any pause also
 * dismisses the dialog. On resume the soft keyboard is forced visible and the nickname field takes
 * focus.
 */
package ca.sollanor.eidmemobilesdk.fragments.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.views.FramedTextView

class NicknameDialogFragment : DialogFragment() {
    /**
     * Must be set through setCallback before either button is clicked, or reading it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var callback: NicknameSetCallback
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    fun setCallback(value: NicknameSetCallback) {
        callback = value
    }

    fun getCallback(): NicknameSetCallback {
        return callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        Utils.resetFlag = true
        val view = inflater.inflate(R.layout.c, container, false)

        view.findViewById<AppCompatButton>(R.id.A3).setOnClickListener { onConfirmClick(view) }
        view.findViewById<AppCompatButton>(R.id.Y2).setOnClickListener { onClearClick() }
        return view
    }

    private fun onConfirmClick(it: View) {
        // Reads the field from the inflated view passed in, not from viewCache.
        getCallback().onNicknameSet(it.findViewById<FramedTextView>(R.id.V1).text.toString())
        dismiss()
    }

    private fun onClearClick() {
        getCallback().onNicknameSet("")
        dismiss()
    }

    override fun onResume() {
        super.onResume()
        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
        val nicknameView = getCachedView<FramedTextView>(R.id.V1)

        // Needed so that requestFocus succeeds while the device is in touch mode.
        nicknameView.isFocusableInTouchMode = true
        nicknameView.requestFocus()
    }

    override fun onPause() {
        super.onPause()
        // Every pause, such as the app going to the background, closes the dialog.
        dismiss()
        Utils.resetFlag = false
    }

    // Looks up a view of the fragment's layout, caching it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T {
        var cachedView = viewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                viewCache[id] = cachedView
            }
        }
        return cachedView as T
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

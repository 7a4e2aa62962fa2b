/*
 * Full-screen modal showing a single LandscapeDialog whose text depends on a document type set
 * before the view is created. It returns 0 from getSlideDuration, so its slide animations get zero
 * duration, but the base class still waits 400 ms before revealing it. Confirming from the view
 * calls dismiss, which goes through the base class's slide-out path.
 */
package ca.sollanor.eidmemobilesdk.fragments.dialogs

import android.os.Bundle
import android.view.View
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.views.LandscapeDialog

class LandscapeDialogFragment : FullscreenModalFragment() {
    val landscapeViewCache: MutableMap<Int, View> = mutableMapOf()
    /**
     * Empty by default, which selects the non-passport text. The "passport" match in onViewCreated
     * is case-sensitive.
     */
    private var documentType: String = ""

    override fun getSlideDuration(): Long = 0

    override fun getLayoutId(): Int {
        return R.layout.x
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The first call stores the view in landscapeViewCache, so later calls for the same id
        // skip findViewById.
        getCachedView<LandscapeDialog>(R.id.C1).requestFocus()

        if (documentType.contains("passport")) {
            getCachedView<LandscapeDialog>(R.id.C1).setText(R.string.d2)
            getCachedView<LandscapeDialog>(R.id.C1).contentDescription = getString(R.string.d2)
        } else {
            getCachedView<LandscapeDialog>(R.id.C1).setText(R.string.c2)
        }

        getCachedView<LandscapeDialog>(R.id.C1).listener = (object : LandscapeDialog.Listener {
            override fun onConfirm() {
                dismiss()
            }
        })
    }

    // Looks up a view of the fragment's layout, caching it by id
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getCachedView(id: Int): T {
        var cachedView = landscapeViewCache[id]
        if (cachedView == null) {
            cachedView = view?.findViewById<View>(id)
            if (cachedView != null) {
                landscapeViewCache[id] = cachedView
            }
        }
        return cachedView as T
    }

    fun setDocumentType(documentType: String) {
        this.documentType = documentType
    }

    override fun clearViewCache() {
        landscapeViewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}

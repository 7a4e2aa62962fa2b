package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment

/**
 * Full-screen explanation of the identity assurance level, opened from the IAL links; closed like
 * MRZInformationFragment.
 */
class IALInformationFragment : FullscreenModalFragment() {

    override fun getLayoutId(): Int = R.layout.fragment_ial_information

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val toolbar = view.findViewById<Toolbar>(R.id.toolbar)
        toolbar.inflateMenu(R.menu.mrz_information_menu)
        toolbar.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.action_dismiss) {
                dialog?.onBackPressed()
                true
            } else false
        }
    }
}

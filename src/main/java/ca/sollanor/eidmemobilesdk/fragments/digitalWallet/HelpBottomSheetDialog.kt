/*
 * Bottom sheet that offers a support dialog and a help link, and closes itself after either is
 * used. It also closes itself when the activity's app-lock state asks for reauthentication while
 * no key data is held. The url travels in the arguments and is read only when the link is tapped.
 * The binding exists only between onCreateView and onDestroyView.
 */
package ca.sollanor.eidmemobilesdk.fragments.digitalWallet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.databinding.HelpBottomsheetDialogBinding
import ca.sollanor.eidmemobilesdk.extensions.openUrl
import ca.sollanor.eidmemobilesdk.helpers.Utils
import ca.sollanor.eidmemobilesdk.viewModels.AppLockViewModel
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class HelpBottomSheetDialog() : BottomSheetDialogFragment() {
    /**
     * The url is kept in the arguments, so a sheet that the fragment manager rebuilds after a
     * rotation or a process restart still has it.
     */
    constructor(url: String) : this() {
        arguments = Bundle().apply { putString("url", url) }
    }

    /**
     * Throws if the sheet was built with the no-argument constructor and no url argument was
     * supplied.
     */
    private val url get() = requireArguments().getString("url")!!

    private var binding: HelpBottomsheetDialogBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that span throws.
     */
    private val getBinding get() = binding!!
    private lateinit var appLockViewModel: AppLockViewModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        getBinding.firstText.setOnClickListener {
            Utils.showSupportDialog(requireActivity())
            dismiss()
        }

        getBinding.thirdText.setOnClickListener {
            openUrl(url)
            dismiss()
        }

        // Access the ViewModel
        appLockViewModel = ViewModelProvider(activity as AppCompatActivity).get(AppLockViewModel::class.java)
        // While reauthentication is active and keyData holds no value, the sheet
        // closes itself.
        appLockViewModel.reauthActive.observe(viewLifecycleOwner) { active ->
            if (active == true) {
                appLockViewModel.keyData.value ?: kotlin.run {
                    dismiss()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = HelpBottomsheetDialogBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released here because the fragment instance can outlive its view.
        binding = null
    }
}

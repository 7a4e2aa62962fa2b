package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.databinding.FragmentEnterRegCodeBinding
import ca.sollanor.eidmemobilesdk.viewModels.RegistrationViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Entry of the code from the registration email, or of a transfer code. The code goes to the
 * RegistrationHelper; an error it reports is shown under the field.
 */
class EnterRegCodeFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentEnterRegCodeBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val codeField = view.findViewById<TextInputEditText>(R.id.reg_code_input)
        val prefill = ViewModelProvider(requireActivity() as AppCompatActivity)[RegistrationViewModel::class.java]
            .helper.value?.getRegCode() ?: AppSettings.prefillRegCode
        codeField.setText(prefill)
        codeField.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) submitCode()
            false
        }
        view.findViewById<Button>(R.id.reg_code_continue).setOnClickListener { submitCode() }
    }

    private fun submitCode() {
        val view = view ?: return
        val code = view.findViewById<TextInputEditText>(R.id.reg_code_input).text.toString()
        val codeLayout = view.findViewById<TextInputLayout>(R.id.reg_code_input_layout)
        if (code.isBlank()) {
            codeLayout.error = getString(R.string.w4)
            return
        }
        codeLayout.error = null
        ViewModelProvider(requireActivity() as AppCompatActivity)[RegistrationViewModel::class.java]
            .helper.value?.onRegistrationCodeEntered(code) { message ->
                view.post { codeLayout.error = message }
            }
    }
}

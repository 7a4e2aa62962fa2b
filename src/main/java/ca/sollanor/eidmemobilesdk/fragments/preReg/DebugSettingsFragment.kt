/*
 * Shows a fullscreen modal for debug preferences that reads and writes the shared AppSettings
 * object, filling the server field from eidServer and the checkbox from MDL. When custom servers
 * are allowed, the keyboard Done action and the save button both call validateServerUrl and store
 * the lowercased, trimmed field text only if it passes. Otherwise, with debug shake enabled, the
 * log screen replaces the main content as soon as the view is created. The save button dismisses
 * the modal whether or not the URL is valid.
 */
package ca.sollanor.eidmemobilesdk.fragments.preReg

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.widget.Button
import android.widget.Toast
import ca.sollanor.eidmemobilesdk.R
import ca.sollanor.eidmemobilesdk.data.AppSettings
import ca.sollanor.eidmemobilesdk.extensions.replaceMainContent
import ca.sollanor.eidmemobilesdk.fragments.DebugLogFragment
import ca.sollanor.eidmemobilesdk.fragments.dialogs.FullscreenModalFragment
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

/**
 * Fragment for debugging settings and options.
 *
 * Allows users to:
 * - View and change the active eID server URL (when custom servers are allowed).
 * - Enable or disable the MDL setting.
 * - Otherwise, open the debug logs when debug shake is enabled.
 *
 * Inherits from [FullscreenModalFragment] for fullscreen modal behavior.
 */
class DebugSettingsFragment(private val layoutId: Int = R.layout.fragment_debug_preferences) : FullscreenModalFragment() {
    /**
     * A caller may pass another layout, but it must still contain the ids looked up below, because
     * the found views are used without null checks.
     */
    override fun getLayoutId(): Int {
        return layoutId
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val serverUrlField = requireView().findViewById<TextInputEditText>(R.id.eid_server_input)
        val currentServerSelection = AppSettings.eidServer
        serverUrlField.setText(currentServerSelection)
        serverUrlField.imeOptions = EditorInfo.IME_ACTION_DONE

        if(AppSettings.allowCustomServers) {
            serverUrlField.setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // On invalid text eidServer keeps its old value, and the toast that follows
                    // reports that unchanged server.
                    if (validateServerUrl()) {
                        AppSettings.eidServer = serverUrlField.text.toString().lowercase().trim()
                    }
                    Toast.makeText(requireContext(),"Active server is ${AppSettings.eidServer}",Toast.LENGTH_SHORT).show()

                }
                // Returning false leaves the event unconsumed, so the editor's default Done
                // handling still runs.
                false
            }
        } else {
            // Display logs in main content
            if(AppSettings.debugShakeEnabled){
                val fragment = DebugLogFragment()
                // This swap happens during view creation, with no user action.
                parentFragmentManager.replaceMainContent(fragment,"Logs" )

            }
        }


        val mdlSettingCheckBox = requireView().findViewById<MaterialCheckBox>(R.id.mdl_setting_checkbox)
        mdlSettingCheckBox.isChecked = AppSettings.MDL
        // Each toggle is written to AppSettings at once, so dismissing without saving does not
        // undo it.
        mdlSettingCheckBox.setOnCheckedChangeListener { _, isChecked ->
            AppSettings.MDL = isChecked
            val str = if (isChecked) "enabled" else "disabled"
            Toast.makeText(requireContext(),"DebugSettings MDL is  $str", Toast.LENGTH_SHORT).show()
        }



        // Set up save button click listener
        val saveButton = requireView().findViewById<Button>(R.id.btn_save_settings)
        saveButton.setOnClickListener {
            // Because of the && short-circuit, validation and its error text are skipped entirely
            // when custom servers are not allowed.
            if (AppSettings.allowCustomServers && validateServerUrl()) {
                AppSettings.eidServer = serverUrlField.text.toString().lowercase().trim()
            }
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Validates the server URL input field.
     */
    private fun validateServerUrl(): Boolean {
        val serverUrlField = requireView().findViewById<TextInputEditText>(R.id.eid_server_input)
        val serverUrl = serverUrlField.text.toString()
        // Validation sees the raw text, while callers store it only after lowercasing and
        // trimming.
        return if (!URLUtil.isValidUrl(serverUrl)) {
                val textInputLayout = requireView().findViewById<TextInputLayout>(R.id.eid_server_input_layout)
                textInputLayout.error = "Invalid URL"
                false
        } else {
            val textInputLayout = requireView().findViewById<TextInputLayout>(R.id.eid_server_input_layout)
            // Clearing the error removes a message left by an earlier invalid attempt.
            textInputLayout.error = null
            true
        }
    }
}

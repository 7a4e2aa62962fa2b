package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 4 views of layout fragment_debug_preferences (Button, MaterialCheckBox, TextInputEditText,
 * TextInputLayout) under a LinearLayout root. Instances come only from bind, because the
 * constructor is private.
 */
public final class FragmentDebugSettingsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextInputLayout eidServerInputLayout;

    @NonNull
    public final TextInputEditText eidServerInput;

    @NonNull
    public final MaterialCheckBox mdlSettingCheckbox;

    @NonNull
    public final Button btnSaveSettings;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentDebugSettingsBinding(@NonNull LinearLayout rootView,
                                         @NonNull TextInputLayout eidServerInputLayout,
                                         @NonNull TextInputEditText eidServerInput,
                                         @NonNull MaterialCheckBox mdlSettingCheckbox,
                                         @NonNull Button btnSaveSettings) {
        this.rootView = rootView;
        this.eidServerInputLayout = eidServerInputLayout;
        this.eidServerInput = eidServerInput;
        this.mdlSettingCheckbox = mdlSettingCheckbox;
        this.btnSaveSettings = btnSaveSettings;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentDebugSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_debug_preferences, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. Otherwise the cast throws ClassCastException, but only after
     * all its views are found.
     */
    @NonNull
    public static FragmentDebugSettingsBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.eid_server_input_layout;
            TextInputLayout eidServerInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (eidServerInputLayout == null) {
                break missingId;
            }

            id = R.id.eid_server_input;
            TextInputEditText eidServerInput = ViewBindings.findChildViewById(rootView, id);
            if (eidServerInput == null) {
                break missingId;
            }

            id = R.id.mdl_setting_checkbox;
            MaterialCheckBox mdlSettingCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (mdlSettingCheckbox == null) {
                break missingId;
            }

            id = R.id.btn_save_settings;
            Button btnSaveSettings = ViewBindings.findChildViewById(rootView, id);
            if (btnSaveSettings == null) {
                break missingId;
            }

            return new FragmentDebugSettingsBinding((LinearLayout) rootView, eidServerInputLayout,
                    eidServerInput, mdlSettingCheckbox, btnSaveSettings);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout approve_deny_multi_value (AppCompatCheckBox, AppCompatTextView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemApprovedenyMultiValueBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatCheckBox multiValueClaimCheckBox;

    @NonNull
    public final AppCompatTextView multiValueClaimTypeText;

    @NonNull
    public final AppCompatTextView multiValueClaimValueText;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemApprovedenyMultiValueBinding(@NonNull LinearLayout rootView,
                                                 @NonNull AppCompatCheckBox multiValueClaimCheckBox,
                                                 @NonNull AppCompatTextView multiValueClaimTypeText,
                                                 @NonNull AppCompatTextView multiValueClaimValueText) {
        this.rootView = rootView;
        this.multiValueClaimCheckBox = multiValueClaimCheckBox;
        this.multiValueClaimTypeText = multiValueClaimTypeText;
        this.multiValueClaimValueText = multiValueClaimValueText;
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
    public static ListItemApprovedenyMultiValueBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.approve_deny_multi_value, parent, false);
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
    public static ListItemApprovedenyMultiValueBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.multiValueClaimCheckBox;
            AppCompatCheckBox multiValueClaimCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (multiValueClaimCheckBox == null) {
                break missingId;
            }

            id = R.id.multiValueClaimTypeText;
            AppCompatTextView multiValueClaimTypeText = ViewBindings.findChildViewById(rootView, id);
            if (multiValueClaimTypeText == null) {
                break missingId;
            }

            id = R.id.multiValueClaimValueText;
            AppCompatTextView multiValueClaimValueText = ViewBindings.findChildViewById(rootView, id);
            if (multiValueClaimValueText == null) {
                break missingId;
            }

            return new ListItemApprovedenyMultiValueBinding((LinearLayout) rootView,
                    multiValueClaimCheckBox, multiValueClaimTypeText, multiValueClaimValueText);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

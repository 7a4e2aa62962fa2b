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
 * Holds 2 views of layout approve_deny_single_value (AppCompatCheckBox, AppCompatTextView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemApprovedenySingleValueBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatCheckBox singleValueClaimCheckBox;

    @NonNull
    public final AppCompatTextView singleValueClaimValueText;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemApprovedenySingleValueBinding(@NonNull LinearLayout rootView,
                                                  @NonNull AppCompatCheckBox singleValueClaimCheckBox,
                                                  @NonNull AppCompatTextView singleValueClaimValueText) {
        this.rootView = rootView;
        this.singleValueClaimCheckBox = singleValueClaimCheckBox;
        this.singleValueClaimValueText = singleValueClaimValueText;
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
    public static ListItemApprovedenySingleValueBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.approve_deny_single_value, parent, false);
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
    public static ListItemApprovedenySingleValueBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.singleValueClaimCheckBox;
            AppCompatCheckBox singleValueClaimCheckBox = ViewBindings.findChildViewById(rootView, id);
            if (singleValueClaimCheckBox == null) {
                break missingId;
            }

            id = R.id.singleValueClaimValueText;
            AppCompatTextView singleValueClaimValueText = ViewBindings.findChildViewById(rootView, id);
            if (singleValueClaimValueText == null) {
                break missingId;
            }

            return new ListItemApprovedenySingleValueBinding((LinearLayout) rootView,
                    singleValueClaimCheckBox, singleValueClaimValueText);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

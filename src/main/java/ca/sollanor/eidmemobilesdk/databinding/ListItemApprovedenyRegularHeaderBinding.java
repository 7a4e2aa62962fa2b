package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds one view of layout approve_deny_default_header (AppCompatTextView) under a LinearLayout
 * root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemApprovedenyRegularHeaderBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView headerLabel;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemApprovedenyRegularHeaderBinding(@NonNull LinearLayout rootView,
                                                    @NonNull AppCompatTextView headerLabel) {
        this.rootView = rootView;
        this.headerLabel = headerLabel;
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
    public static ListItemApprovedenyRegularHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.approve_deny_default_header, parent, false);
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
    public static ListItemApprovedenyRegularHeaderBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.headerLabel;
            AppCompatTextView headerLabel = ViewBindings.findChildViewById(rootView, id);
            if (headerLabel == null) {
                break missingId;
            }

            return new ListItemApprovedenyRegularHeaderBinding((LinearLayout) rootView,
                    headerLabel);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

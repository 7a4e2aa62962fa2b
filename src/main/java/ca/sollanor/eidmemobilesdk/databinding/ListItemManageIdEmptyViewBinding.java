package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 2 views of layout s0 (TextView) under a LinearLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class ListItemManageIdEmptyViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView Z0;

    @NonNull
    public final TextView Y0;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemManageIdEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull TextView Z0,
                                             @NonNull TextView Y0) {
        this.rootView = rootView;
        this.Z0 = Z0;
        this.Y0 = Y0;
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
    public static ListItemManageIdEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.s0, parent, false);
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
    public static ListItemManageIdEmptyViewBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.Z0;
            TextView Z0 = ViewBindings.findChildViewById(rootView, id);
            if (Z0 == null) {
                break missingId;
            }

            id = R.id.Y0;
            TextView Y0 = ViewBindings.findChildViewById(rootView, id);
            if (Y0 == null) {
                break missingId;
            }

            return new ListItemManageIdEmptyViewBinding((LinearLayout) rootView, Z0, Y0);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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
 * Holds one view of layout v0 (AppCompatTextView) under a LinearLayout root. Instances come only
 * from bind, because the constructor is private.
 */
public final class ListItemManageIdDetailsGroupHeaderBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView Z1;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemManageIdDetailsGroupHeaderBinding(@NonNull LinearLayout rootView,
                                                      @NonNull AppCompatTextView Z1) {
        this.rootView = rootView;
        this.Z1 = Z1;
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
    public static ListItemManageIdDetailsGroupHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.v0, parent, false);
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
    public static ListItemManageIdDetailsGroupHeaderBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.Z1;
            AppCompatTextView Z1 = ViewBindings.findChildViewById(rootView, id);
            if (Z1 == null) {
                break missingId;
            }

            return new ListItemManageIdDetailsGroupHeaderBinding((LinearLayout) rootView, Z1);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

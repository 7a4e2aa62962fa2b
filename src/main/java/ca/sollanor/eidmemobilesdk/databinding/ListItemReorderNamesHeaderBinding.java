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
 * Holds one view of layout z0 (TextView) under a LinearLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class ListItemReorderNamesHeaderBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView Y1;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemReorderNamesHeaderBinding(@NonNull LinearLayout rootView,
                                              @NonNull TextView Y1) {
        this.rootView = rootView;
        this.Y1 = Y1;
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
    public static ListItemReorderNamesHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.z0, parent, false);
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
    public static ListItemReorderNamesHeaderBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.Y1;
            TextView Y1 = ViewBindings.findChildViewById(rootView, id);
            if (Y1 == null) {
                break missingId;
            }

            return new ListItemReorderNamesHeaderBinding((LinearLayout) rootView, Y1);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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
 * Holds 2 views of layout d0 (TextView) under a LinearLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class ListItemAppInfoViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView w2;

    @NonNull
    public final TextView w5;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemAppInfoViewBinding(@NonNull LinearLayout rootView, @NonNull TextView w2,
                                       @NonNull TextView w5) {
        this.rootView = rootView;
        this.w2 = w2;
        this.w5 = w5;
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
    public static ListItemAppInfoViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.d0, parent, false);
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
    public static ListItemAppInfoViewBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.w2;
            TextView w2 = ViewBindings.findChildViewById(rootView, id);
            if (w2 == null) {
                break missingId;
            }

            id = R.id.w5;
            TextView w5 = ViewBindings.findChildViewById(rootView, id);
            if (w5 == null) {
                break missingId;
            }

            return new ListItemAppInfoViewBinding((LinearLayout) rootView, w2, w5);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

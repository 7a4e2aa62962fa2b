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
 * Holds 2 views of layout i0 (TextView) under a LinearLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class ListItemCardDetailsClaimBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView K;

    @NonNull
    public final TextView L;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemCardDetailsClaimBinding(@NonNull LinearLayout rootView, @NonNull TextView K,
                                            @NonNull TextView L) {
        this.rootView = rootView;
        this.K = K;
        this.L = L;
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
    public static ListItemCardDetailsClaimBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.i0, parent, false);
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
    public static ListItemCardDetailsClaimBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.K;
            TextView K = ViewBindings.findChildViewById(rootView, id);
            if (K == null) {
                break missingId;
            }

            id = R.id.L;
            TextView L = ViewBindings.findChildViewById(rootView, id);
            if (L == null) {
                break missingId;
            }

            return new ListItemCardDetailsClaimBinding((LinearLayout) rootView, K, L);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

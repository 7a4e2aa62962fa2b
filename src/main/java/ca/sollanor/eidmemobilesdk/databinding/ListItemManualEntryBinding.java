package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;
import ca.sollanor.eidmemobilesdk.views.UnframedTextView;

/**
 * Holds one view of layout t0 (UnframedTextView) under a LinearLayout root. Instances come only
 * from bind, because the constructor is private.
 */
public final class ListItemManualEntryBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final UnframedTextView H2;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemManualEntryBinding(@NonNull LinearLayout rootView,
                                       @NonNull UnframedTextView H2) {
        this.rootView = rootView;
        this.H2 = H2;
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
    public static ListItemManualEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.t0, parent, false);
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
    public static ListItemManualEntryBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.H2;
            UnframedTextView H2 = ViewBindings.findChildViewById(rootView, id);
            if (H2 == null) {
                break missingId;
            }

            return new ListItemManualEntryBinding((LinearLayout) rootView, H2);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

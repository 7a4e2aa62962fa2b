package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;
import ca.sollanor.eidmemobilesdk.views.LandscapeDialog;

/**
 * Holds one view of layout x (LandscapeDialog) under a LinearLayout root. Instances come only from
 * bind, because the constructor is private.
 */
public final class FragmentLandscapeDialogBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LandscapeDialog C1;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentLandscapeDialogBinding(@NonNull LinearLayout rootView,
                                           @NonNull LandscapeDialog C1) {
        this.rootView = rootView;
        this.C1 = C1;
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
    public static FragmentLandscapeDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.x, parent, false);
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
    public static FragmentLandscapeDialogBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.C1;
            LandscapeDialog C1 = ViewBindings.findChildViewById(rootView, id);
            if (C1 == null) {
                break missingId;
            }

            return new FragmentLandscapeDialogBinding((LinearLayout) rootView, C1);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

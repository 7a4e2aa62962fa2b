package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds the 4 views of layout a (ConstraintLayout, FrameLayout) under a ConstraintLayout root. Instances come only from
 * bind, because the constructor is private.
 */
public final class ActivityEidMeBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout T0;

    @NonNull
    public final FrameLayout C3;

    @NonNull
    public final FrameLayout H3;

    @NonNull
    public final FrameLayout Q2;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ActivityEidMeBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout T0,
                                 @NonNull FrameLayout C3, @NonNull FrameLayout H3,
                                 @NonNull FrameLayout Q2) {
        this.rootView = rootView;
        this.T0 = T0;
        this.C3 = C3;
        this.H3 = H3;
        this.Q2 = Q2;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static ActivityEidMeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.a, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout. Otherwise the cast throws ClassCastException, but only after
     * all its views are found.
     */
    @NonNull
    public static ActivityEidMeBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            ConstraintLayout T0 = (ConstraintLayout) rootView;

            id = R.id.C3;
            FrameLayout C3 = ViewBindings.findChildViewById(rootView, id);
            if (C3 == null) {
                break missingId;
            }

            id = R.id.H3;
            FrameLayout H3 = ViewBindings.findChildViewById(rootView, id);
            if (H3 == null) {
                break missingId;
            }

            id = R.id.Q2;
            FrameLayout Q2 = ViewBindings.findChildViewById(rootView, id);
            if (Q2 == null) {
                break missingId;
            }

            return new ActivityEidMeBinding((ConstraintLayout) rootView, T0, C3, H3, Q2);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 7 views of layout S (ConstraintLayout, FrameLayout, GridLayout, ImageButton, ImageView,
 * TextView) under a CoordinatorLayout root. Instances come only from bind, because the constructor
 * is private.
 */
public final class FragmentSelectCardBinding {
    @NonNull
    private final CoordinatorLayout rootView;

    @NonNull
    public final ImageButton d;

    @NonNull
    public final TextView O1;

    @NonNull
    public final ImageView K3;

    @NonNull
    public final ImageView P0;

    @NonNull
    public final FrameLayout E2;

    @NonNull
    public final ConstraintLayout u;

    @NonNull
    public final GridLayout v;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentSelectCardBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageButton d,
                                      @NonNull TextView O1, @NonNull ImageView K3,
                                      @NonNull ImageView P0, @NonNull FrameLayout E2,
                                      @NonNull ConstraintLayout u, @NonNull GridLayout v) {
        this.rootView = rootView;
        this.d = d;
        this.O1 = O1;
        this.K3 = K3;
        this.P0 = P0;
        this.E2 = E2;
        this.u = u;
        this.v = v;
    }

    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentSelectCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.S, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a CoordinatorLayout. Otherwise the cast throws ClassCastException, but only after
     * all its views are found.
     */
    @NonNull
    public static FragmentSelectCardBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.d;
            ImageButton d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.O1;
            TextView O1 = ViewBindings.findChildViewById(rootView, id);
            if (O1 == null) {
                break missingId;
            }

            id = R.id.K3;
            ImageView K3 = ViewBindings.findChildViewById(rootView, id);
            if (K3 == null) {
                break missingId;
            }

            id = R.id.P0;
            ImageView P0 = ViewBindings.findChildViewById(rootView, id);
            if (P0 == null) {
                break missingId;
            }

            id = R.id.E2;
            FrameLayout E2 = ViewBindings.findChildViewById(rootView, id);
            if (E2 == null) {
                break missingId;
            }

            id = R.id.u;
            ConstraintLayout u = ViewBindings.findChildViewById(rootView, id);
            if (u == null) {
                break missingId;
            }

            id = R.id.v;
            GridLayout v = ViewBindings.findChildViewById(rootView, id);
            if (v == null) {
                break missingId;
            }

            return new FragmentSelectCardBinding((CoordinatorLayout) rootView, d, O1, K3, P0, E2,
                    u, v);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

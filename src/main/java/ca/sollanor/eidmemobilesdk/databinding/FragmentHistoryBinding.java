package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 5 views of layout u (Button, ConstraintLayout, LinearLayout, RecyclerView) under a
 * FrameLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentHistoryBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout f0;

    @NonNull
    public final RecyclerView L1;

    @NonNull
    public final LinearLayout X0;

    @NonNull
    public final Button O;

    @NonNull
    public final ConstraintLayout F0;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentHistoryBinding(@NonNull FrameLayout rootView, @NonNull ConstraintLayout f0,
                                   @NonNull RecyclerView L1, @NonNull LinearLayout X0,
                                   @NonNull Button O, @NonNull ConstraintLayout F0) {
        this.rootView = rootView;
        this.f0 = f0;
        this.L1 = L1;
        this.X0 = X0;
        this.O = O;
        this.F0 = F0;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentHistoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.u, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout. Otherwise the cast throws ClassCastException, but only after
     * all its views are found.
     */
    @NonNull
    public static FragmentHistoryBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.f0;
            ConstraintLayout f0 = ViewBindings.findChildViewById(rootView, id);
            if (f0 == null) {
                break missingId;
            }

            id = R.id.L1;
            RecyclerView L1 = ViewBindings.findChildViewById(rootView, id);
            if (L1 == null) {
                break missingId;
            }

            id = R.id.X0;
            LinearLayout X0 = ViewBindings.findChildViewById(rootView, id);
            if (X0 == null) {
                break missingId;
            }

            id = R.id.O;
            Button O = ViewBindings.findChildViewById(rootView, id);
            if (O == null) {
                break missingId;
            }

            id = R.id.F0;
            ConstraintLayout F0 = ViewBindings.findChildViewById(rootView, id);
            if (F0 == null) {
                break missingId;
            }

            return new FragmentHistoryBinding((FrameLayout) rootView, f0, L1, X0, O, F0);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

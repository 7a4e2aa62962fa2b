package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;
import ca.sollanor.eidmemobilesdk.views.RoundedConstraintLayout;

/**
 * Holds 4 views of layout I (Button, Guideline, RoundedConstraintLayout, TextView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentRegistrationProgressBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button q;

    @NonNull
    public final TextView T;

    @NonNull
    public final RoundedConstraintLayout F3;

    @NonNull
    public final Guideline V;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentRegistrationProgressBinding(@NonNull LinearLayout rootView, @NonNull Button q,
                                                @NonNull TextView T,
                                                @NonNull RoundedConstraintLayout F3,
                                                @NonNull Guideline V) {
        this.rootView = rootView;
        this.q = q;
        this.T = T;
        this.F3 = F3;
        this.V = V;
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
    public static FragmentRegistrationProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.I, parent, false);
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
    public static FragmentRegistrationProgressBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.q;
            Button q = ViewBindings.findChildViewById(rootView, id);
            if (q == null) {
                break missingId;
            }

            id = R.id.T;
            TextView T = ViewBindings.findChildViewById(rootView, id);
            if (T == null) {
                break missingId;
            }

            id = R.id.F3;
            RoundedConstraintLayout F3 = ViewBindings.findChildViewById(rootView, id);
            if (F3 == null) {
                break missingId;
            }

            id = R.id.V;
            Guideline V = ViewBindings.findChildViewById(rootView, id);
            if (V == null) {
                break missingId;
            }

            return new FragmentRegistrationProgressBinding((LinearLayout) rootView, q, T, F3, V);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

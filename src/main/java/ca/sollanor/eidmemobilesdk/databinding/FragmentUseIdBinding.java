package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 5 views of layout fragment_m (AppCompatButton, AppCompatImageView, LinearLayout, TextView)
 * under a LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentUseIdBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView M3;

    @NonNull
    public final AppCompatImageView Q;

    @NonNull
    public final TextView t;

    @NonNull
    public final LinearLayout n5;

    @NonNull
    public final AppCompatButton J4;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentUseIdBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView M3,
                                 @NonNull AppCompatImageView Q, @NonNull TextView t,
                                 @NonNull LinearLayout n5, @NonNull AppCompatButton J4) {
        this.rootView = rootView;
        this.M3 = M3;
        this.Q = Q;
        this.t = t;
        this.n5 = n5;
        this.J4 = J4;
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
    public static FragmentUseIdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_m, parent, false);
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
    public static FragmentUseIdBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.M3;
            AppCompatImageView M3 = ViewBindings.findChildViewById(rootView, id);
            if (M3 == null) {
                break missingId;
            }

            id = R.id.Q;
            AppCompatImageView Q = ViewBindings.findChildViewById(rootView, id);
            if (Q == null) {
                break missingId;
            }

            id = R.id.t;
            TextView t = ViewBindings.findChildViewById(rootView, id);
            if (t == null) {
                break missingId;
            }

            id = R.id.n5;
            LinearLayout n5 = ViewBindings.findChildViewById(rootView, id);
            if (n5 == null) {
                break missingId;
            }

            id = R.id.J4;
            AppCompatButton J4 = ViewBindings.findChildViewById(rootView, id);
            if (J4 == null) {
                break missingId;
            }

            return new FragmentUseIdBinding((LinearLayout) rootView, M3, Q, t, n5, J4);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

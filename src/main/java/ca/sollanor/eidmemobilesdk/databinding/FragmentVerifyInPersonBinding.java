package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 5 views of layout a0 (Button, TextView, Toolbar) under a LinearLayout root. Instances come
 * only from bind, because the constructor is private.
 */
public final class FragmentVerifyInPersonBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar F5;

    @NonNull
    public final TextView Z4;

    @NonNull
    public final TextView G5;

    @NonNull
    public final TextView t5;

    @NonNull
    public final Button E4;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentVerifyInPersonBinding(@NonNull LinearLayout rootView, @NonNull Toolbar F5,
                                          @NonNull TextView Z4, @NonNull TextView G5,
                                          @NonNull TextView t5, @NonNull Button E4) {
        this.rootView = rootView;
        this.F5 = F5;
        this.Z4 = Z4;
        this.G5 = G5;
        this.t5 = t5;
        this.E4 = E4;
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
    public static FragmentVerifyInPersonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.a0, parent, false);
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
    public static FragmentVerifyInPersonBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.F5;
            Toolbar F5 = ViewBindings.findChildViewById(rootView, id);
            if (F5 == null) {
                break missingId;
            }

            id = R.id.Z4;
            TextView Z4 = ViewBindings.findChildViewById(rootView, id);
            if (Z4 == null) {
                break missingId;
            }

            id = R.id.G5;
            TextView G5 = ViewBindings.findChildViewById(rootView, id);
            if (G5 == null) {
                break missingId;
            }

            id = R.id.t5;
            TextView t5 = ViewBindings.findChildViewById(rootView, id);
            if (t5 == null) {
                break missingId;
            }

            id = R.id.E4;
            Button E4 = ViewBindings.findChildViewById(rootView, id);
            if (E4 == null) {
                break missingId;
            }

            return new FragmentVerifyInPersonBinding((LinearLayout) rootView, F5, Z4, G5, t5, E4);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

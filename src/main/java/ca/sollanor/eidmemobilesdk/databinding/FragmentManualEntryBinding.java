package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;
import ca.sollanor.eidmemobilesdk.views.CircularImageView;

/**
 * Holds 4 views of layout B (Button, CircularImageView, RecyclerView, TextView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentManualEntryBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CircularImageView W4;

    @NonNull
    public final TextView Z4;

    @NonNull
    public final RecyclerView G2;

    @NonNull
    public final Button n0;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentManualEntryBinding(@NonNull LinearLayout rootView,
                                       @NonNull CircularImageView W4, @NonNull TextView Z4,
                                       @NonNull RecyclerView G2, @NonNull Button n0) {
        this.rootView = rootView;
        this.W4 = W4;
        this.Z4 = Z4;
        this.G2 = G2;
        this.n0 = n0;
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
    public static FragmentManualEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.B, parent, false);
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
    public static FragmentManualEntryBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.W4;
            CircularImageView W4 = ViewBindings.findChildViewById(rootView, id);
            if (W4 == null) {
                break missingId;
            }

            id = R.id.Z4;
            TextView Z4 = ViewBindings.findChildViewById(rootView, id);
            if (Z4 == null) {
                break missingId;
            }

            id = R.id.G2;
            RecyclerView G2 = ViewBindings.findChildViewById(rootView, id);
            if (G2 == null) {
                break missingId;
            }

            id = R.id.n0;
            Button n0 = ViewBindings.findChildViewById(rootView, id);
            if (n0 == null) {
                break missingId;
            }

            return new FragmentManualEntryBinding((LinearLayout) rootView, W4, Z4, G2, n0);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 8 views of layout n (Button, ImageView, RecyclerView, TextView) under a LinearLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentDocumentsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView t2;

    @NonNull
    public final TextView p1;

    @NonNull
    public final TextView P2;

    @NonNull
    public final TextView e2;

    @NonNull
    public final RecyclerView U;

    @NonNull
    public final Button f;

    @NonNull
    public final Button L0;

    @NonNull
    public final Button i;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentDocumentsBinding(@NonNull LinearLayout rootView, @NonNull ImageView t2,
                                     @NonNull TextView p1, @NonNull TextView P2,
                                     @NonNull TextView e2, @NonNull RecyclerView U,
                                     @NonNull Button f, @NonNull Button L0, @NonNull Button i) {
        this.rootView = rootView;
        this.t2 = t2;
        this.p1 = p1;
        this.P2 = P2;
        this.e2 = e2;
        this.U = U;
        this.f = f;
        this.L0 = L0;
        this.i = i;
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
    public static FragmentDocumentsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.n, parent, false);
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
    public static FragmentDocumentsBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.t2;
            ImageView t2 = ViewBindings.findChildViewById(rootView, id);
            if (t2 == null) {
                break missingId;
            }

            id = R.id.p1;
            TextView p1 = ViewBindings.findChildViewById(rootView, id);
            if (p1 == null) {
                break missingId;
            }

            id = R.id.P2;
            TextView P2 = ViewBindings.findChildViewById(rootView, id);
            if (P2 == null) {
                break missingId;
            }

            id = R.id.e2;
            TextView e2 = ViewBindings.findChildViewById(rootView, id);
            if (e2 == null) {
                break missingId;
            }

            id = R.id.U;
            RecyclerView U = ViewBindings.findChildViewById(rootView, id);
            if (U == null) {
                break missingId;
            }

            id = R.id.f;
            Button f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }

            id = R.id.L0;
            Button L0 = ViewBindings.findChildViewById(rootView, id);
            if (L0 == null) {
                break missingId;
            }

            id = R.id.i;
            Button i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }

            return new FragmentDocumentsBinding((LinearLayout) rootView, t2, p1, P2, e2, U, f, L0,
                    i);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

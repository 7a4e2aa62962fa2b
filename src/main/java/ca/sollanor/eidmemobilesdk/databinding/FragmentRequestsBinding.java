package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

/**
 * Holds 14 views of layout K (Button, FrameLayout, ImageView, LinearLayout, RecyclerView,
 * TextView, Toolbar) under a LinearLayout root. Instances come only from bind, because the
 * constructor is private.
 */
public final class FragmentRequestsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar a4;

    @NonNull
    public final ImageView o4;

    @NonNull
    public final TextView W1;

    @NonNull
    public final TextView b4;

    @NonNull
    public final TextView c4;

    @NonNull
    public final RecyclerView o;

    @NonNull
    public final LinearLayout W;

    @NonNull
    public final Button W3;

    @NonNull
    public final Button X3;

    @NonNull
    public final Button Y3;

    @NonNull
    public final Button Z3;

    @NonNull
    public final Button n;

    @NonNull
    public final Button w0;

    @NonNull
    public final FrameLayout R;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentRequestsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar a4,
                                    @NonNull ImageView o4, @NonNull TextView W1,
                                    @NonNull TextView b4, @NonNull TextView c4,
                                    @NonNull RecyclerView o, @NonNull LinearLayout W,
                                    @NonNull Button W3, @NonNull Button X3, @NonNull Button Y3,
                                    @NonNull Button Z3, @NonNull Button n, @NonNull Button w0,
                                    @NonNull FrameLayout R) {
        this.rootView = rootView;
        this.a4 = a4;
        this.o4 = o4;
        this.W1 = W1;
        this.b4 = b4;
        this.c4 = c4;
        this.o = o;
        this.W = W;
        this.W3 = W3;
        this.X3 = X3;
        this.Y3 = Y3;
        this.Z3 = Z3;
        this.n = n;
        this.w0 = w0;
        this.R = R;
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
    public static FragmentRequestsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(ca.sollanor.eidmemobilesdk.R.layout.K, parent, false);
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
    public static FragmentRequestsBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = ca.sollanor.eidmemobilesdk.R.id.a4;
            Toolbar a4 = ViewBindings.findChildViewById(rootView, id);
            if (a4 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.o4;
            ImageView o4 = ViewBindings.findChildViewById(rootView, id);
            if (o4 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.W1;
            TextView W1 = ViewBindings.findChildViewById(rootView, id);
            if (W1 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.b4;
            TextView b4 = ViewBindings.findChildViewById(rootView, id);
            if (b4 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.c4;
            TextView c4 = ViewBindings.findChildViewById(rootView, id);
            if (c4 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.o;
            RecyclerView o = ViewBindings.findChildViewById(rootView, id);
            if (o == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.W;
            LinearLayout W = ViewBindings.findChildViewById(rootView, id);
            if (W == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.W3;
            Button W3 = ViewBindings.findChildViewById(rootView, id);
            if (W3 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.X3;
            Button X3 = ViewBindings.findChildViewById(rootView, id);
            if (X3 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.Y3;
            Button Y3 = ViewBindings.findChildViewById(rootView, id);
            if (Y3 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.Z3;
            Button Z3 = ViewBindings.findChildViewById(rootView, id);
            if (Z3 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.n;
            Button n = ViewBindings.findChildViewById(rootView, id);
            if (n == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.w0;
            Button w0 = ViewBindings.findChildViewById(rootView, id);
            if (w0 == null) {
                break missingId;
            }

            id = ca.sollanor.eidmemobilesdk.R.id.R;
            FrameLayout R = ViewBindings.findChildViewById(rootView, id);
            if (R == null) {
                break missingId;
            }

            return new FragmentRequestsBinding((LinearLayout) rootView, a4, o4, W1, b4, c4, o, W,
                    W3, X3, Y3, Z3, n, w0, R);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;
import ca.sollanor.eidmemobilesdk.views.CircularImageView;

/**
 * Holds 14 views of layout T (AppCompatTextView, Button, CircularImageView, FrameLayout,
 * ImageView) under a LinearLayout root. Instances come only from bind, because the constructor is
 * private.
 */
public final class FragmentSelfieBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout x2;

    @NonNull
    public final ImageView s2;

    @NonNull
    public final CircularImageView D3;

    @NonNull
    public final CircularImageView y2;

    @NonNull
    public final AppCompatTextView A0;

    @NonNull
    public final AppCompatTextView C5;

    @NonNull
    public final AppCompatTextView X4;

    @NonNull
    public final AppCompatTextView E5;

    @NonNull
    public final Button g5;

    @NonNull
    public final Button e0;

    @NonNull
    public final Button h5;

    @NonNull
    public final Button r0;

    @NonNull
    public final Button b0;

    @NonNull
    public final Button p4;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentSelfieBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout x2,
                                  @NonNull ImageView s2, @NonNull CircularImageView D3,
                                  @NonNull CircularImageView y2, @NonNull AppCompatTextView A0,
                                  @NonNull AppCompatTextView C5, @NonNull AppCompatTextView X4,
                                  @NonNull AppCompatTextView E5, @NonNull Button g5,
                                  @NonNull Button e0, @NonNull Button h5, @NonNull Button r0,
                                  @NonNull Button b0, @NonNull Button p4) {
        this.rootView = rootView;
        this.x2 = x2;
        this.s2 = s2;
        this.D3 = D3;
        this.y2 = y2;
        this.A0 = A0;
        this.C5 = C5;
        this.X4 = X4;
        this.E5 = E5;
        this.g5 = g5;
        this.e0 = e0;
        this.h5 = h5;
        this.r0 = r0;
        this.b0 = b0;
        this.p4 = p4;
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
    public static FragmentSelfieBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.T, parent, false);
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
    public static FragmentSelfieBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.x2;
            FrameLayout x2 = ViewBindings.findChildViewById(rootView, id);
            if (x2 == null) {
                break missingId;
            }

            id = R.id.s2;
            ImageView s2 = ViewBindings.findChildViewById(rootView, id);
            if (s2 == null) {
                break missingId;
            }

            id = R.id.D3;
            CircularImageView D3 = ViewBindings.findChildViewById(rootView, id);
            if (D3 == null) {
                break missingId;
            }

            id = R.id.y2;
            CircularImageView y2 = ViewBindings.findChildViewById(rootView, id);
            if (y2 == null) {
                break missingId;
            }

            id = R.id.A0;
            AppCompatTextView A0 = ViewBindings.findChildViewById(rootView, id);
            if (A0 == null) {
                break missingId;
            }

            id = R.id.C5;
            AppCompatTextView C5 = ViewBindings.findChildViewById(rootView, id);
            if (C5 == null) {
                break missingId;
            }

            id = R.id.X4;
            AppCompatTextView X4 = ViewBindings.findChildViewById(rootView, id);
            if (X4 == null) {
                break missingId;
            }

            id = R.id.E5;
            AppCompatTextView E5 = ViewBindings.findChildViewById(rootView, id);
            if (E5 == null) {
                break missingId;
            }

            id = R.id.g5;
            Button g5 = ViewBindings.findChildViewById(rootView, id);
            if (g5 == null) {
                break missingId;
            }

            id = R.id.e0;
            Button e0 = ViewBindings.findChildViewById(rootView, id);
            if (e0 == null) {
                break missingId;
            }

            id = R.id.h5;
            Button h5 = ViewBindings.findChildViewById(rootView, id);
            if (h5 == null) {
                break missingId;
            }

            id = R.id.r0;
            Button r0 = ViewBindings.findChildViewById(rootView, id);
            if (r0 == null) {
                break missingId;
            }

            id = R.id.b0;
            Button b0 = ViewBindings.findChildViewById(rootView, id);
            if (b0 == null) {
                break missingId;
            }

            id = R.id.p4;
            Button p4 = ViewBindings.findChildViewById(rootView, id);
            if (p4 == null) {
                break missingId;
            }

            return new FragmentSelfieBinding((LinearLayout) rootView, x2, s2, D3, y2, A0, C5, X4,
                    E5, g5, e0, h5, r0, b0, p4);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 20 views of layout N (AppCompatImageView, Button, FrameLayout, ImageView, LinearLayout,
 * TextView) under a LinearLayout root. Instances come only from bind, because the constructor is
 * private.
 */
public final class FragmentScanCardBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout A;

    @NonNull
    public final TextView B;

    @NonNull
    public final TextView D;

    @NonNull
    public final ImageView r2;

    @NonNull
    public final ImageView i2;

    @NonNull
    public final AppCompatImageView t4;

    @NonNull
    public final Button e4;

    @NonNull
    public final AppCompatImageView s4;

    @NonNull
    public final Button d4;

    @NonNull
    public final Button r4;

    @NonNull
    public final TextView Y4;

    @NonNull
    public final TextView x0;

    @NonNull
    public final TextView y0;

    @NonNull
    public final LinearLayout g0;

    @NonNull
    public final Button q0;

    @NonNull
    public final Button w4;

    @NonNull
    public final LinearLayout h1;

    @NonNull
    public final Button f5;

    @NonNull
    public final Button Z;

    @NonNull
    public final Button z5;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentScanCardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout A,
                                    @NonNull TextView B, @NonNull TextView D,
                                    @NonNull ImageView r2, @NonNull ImageView i2,
                                    @NonNull AppCompatImageView t4, @NonNull Button e4,
                                    @NonNull AppCompatImageView s4, @NonNull Button d4,
                                    @NonNull Button r4, @NonNull TextView Y4, @NonNull TextView x0,
                                    @NonNull TextView y0, @NonNull LinearLayout g0,
                                    @NonNull Button q0, @NonNull Button w4,
                                    @NonNull LinearLayout h1, @NonNull Button f5,
                                    @NonNull Button Z, @NonNull Button z5) {
        this.rootView = rootView;
        this.A = A;
        this.B = B;
        this.D = D;
        this.r2 = r2;
        this.i2 = i2;
        this.t4 = t4;
        this.e4 = e4;
        this.s4 = s4;
        this.d4 = d4;
        this.r4 = r4;
        this.Y4 = Y4;
        this.x0 = x0;
        this.y0 = y0;
        this.g0 = g0;
        this.q0 = q0;
        this.w4 = w4;
        this.h1 = h1;
        this.f5 = f5;
        this.Z = Z;
        this.z5 = z5;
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
    public static FragmentScanCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.N, parent, false);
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
    public static FragmentScanCardBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.A;
            FrameLayout A = ViewBindings.findChildViewById(rootView, id);
            if (A == null) {
                break missingId;
            }

            id = R.id.B;
            TextView B = ViewBindings.findChildViewById(rootView, id);
            if (B == null) {
                break missingId;
            }

            id = R.id.D;
            TextView D = ViewBindings.findChildViewById(rootView, id);
            if (D == null) {
                break missingId;
            }

            id = R.id.r2;
            ImageView r2 = ViewBindings.findChildViewById(rootView, id);
            if (r2 == null) {
                break missingId;
            }

            id = R.id.i2;
            ImageView i2 = ViewBindings.findChildViewById(rootView, id);
            if (i2 == null) {
                break missingId;
            }

            id = R.id.t4;
            AppCompatImageView t4 = ViewBindings.findChildViewById(rootView, id);
            if (t4 == null) {
                break missingId;
            }

            id = R.id.e4;
            Button e4 = ViewBindings.findChildViewById(rootView, id);
            if (e4 == null) {
                break missingId;
            }

            id = R.id.s4;
            AppCompatImageView s4 = ViewBindings.findChildViewById(rootView, id);
            if (s4 == null) {
                break missingId;
            }

            id = R.id.d4;
            Button d4 = ViewBindings.findChildViewById(rootView, id);
            if (d4 == null) {
                break missingId;
            }

            id = R.id.r4;
            Button r4 = ViewBindings.findChildViewById(rootView, id);
            if (r4 == null) {
                break missingId;
            }

            id = R.id.Y4;
            TextView Y4 = ViewBindings.findChildViewById(rootView, id);
            if (Y4 == null) {
                break missingId;
            }

            id = R.id.x0;
            TextView x0 = ViewBindings.findChildViewById(rootView, id);
            if (x0 == null) {
                break missingId;
            }

            id = R.id.y0;
            TextView y0 = ViewBindings.findChildViewById(rootView, id);
            if (y0 == null) {
                break missingId;
            }

            id = R.id.g0;
            LinearLayout g0 = ViewBindings.findChildViewById(rootView, id);
            if (g0 == null) {
                break missingId;
            }

            id = R.id.q0;
            Button q0 = ViewBindings.findChildViewById(rootView, id);
            if (q0 == null) {
                break missingId;
            }

            id = R.id.w4;
            Button w4 = ViewBindings.findChildViewById(rootView, id);
            if (w4 == null) {
                break missingId;
            }

            id = R.id.h1;
            LinearLayout h1 = ViewBindings.findChildViewById(rootView, id);
            if (h1 == null) {
                break missingId;
            }

            id = R.id.f5;
            Button f5 = ViewBindings.findChildViewById(rootView, id);
            if (f5 == null) {
                break missingId;
            }

            id = R.id.Z;
            Button Z = ViewBindings.findChildViewById(rootView, id);
            if (Z == null) {
                break missingId;
            }

            id = R.id.z5;
            Button z5 = ViewBindings.findChildViewById(rootView, id);
            if (z5 == null) {
                break missingId;
            }

            return new FragmentScanCardBinding((LinearLayout) rootView, A, B, D, r2, i2, t4, e4,
                    s4, d4, r4, Y4, x0, y0, g0, q0, w4, h1, f5, Z, z5);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

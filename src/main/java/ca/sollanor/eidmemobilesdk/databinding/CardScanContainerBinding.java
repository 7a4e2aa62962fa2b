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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 29 views of layout b (AppCompatImageView, AppCompatTextView, Button, FrameLayout,
 * ImageView, LinearLayout, TextView) under a LinearLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class CardScanContainerBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout A;

    @NonNull
    public final FrameLayout z;

    @NonNull
    public final TextView B;

    @NonNull
    public final TextView D;

    @NonNull
    public final AppCompatTextView A5;

    @NonNull
    public final ImageView j2;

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

    @NonNull
    public final Button I4;

    @NonNull
    public final Button I0;

    @NonNull
    public final Button e5;

    @NonNull
    public final Button c0;

    @NonNull
    public final Button y5;

    @NonNull
    public final Button s5;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private CardScanContainerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout A,
                                     @NonNull FrameLayout z, @NonNull TextView B,
                                     @NonNull TextView D, @NonNull AppCompatTextView A5,
                                     @NonNull ImageView j2, @NonNull ImageView r2,
                                     @NonNull ImageView i2, @NonNull AppCompatImageView t4,
                                     @NonNull Button e4, @NonNull AppCompatImageView s4,
                                     @NonNull Button d4, @NonNull Button r4, @NonNull TextView Y4,
                                     @NonNull TextView x0, @NonNull TextView y0,
                                     @NonNull LinearLayout g0, @NonNull Button q0,
                                     @NonNull Button w4, @NonNull LinearLayout h1,
                                     @NonNull Button f5, @NonNull Button Z, @NonNull Button z5,
                                     @NonNull Button I4, @NonNull Button I0, @NonNull Button e5,
                                     @NonNull Button c0, @NonNull Button y5, @NonNull Button s5) {
        this.rootView = rootView;
        this.A = A;
        this.z = z;
        this.B = B;
        this.D = D;
        this.A5 = A5;
        this.j2 = j2;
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
        this.I4 = I4;
        this.I0 = I0;
        this.e5 = e5;
        this.c0 = c0;
        this.y5 = y5;
        this.s5 = s5;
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
    public static CardScanContainerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.b, parent, false);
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
    public static CardScanContainerBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.A;
            FrameLayout A = ViewBindings.findChildViewById(rootView, id);
            if (A == null) {
                break missingId;
            }

            id = R.id.z;
            FrameLayout z = ViewBindings.findChildViewById(rootView, id);
            if (z == null) {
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

            id = R.id.A5;
            AppCompatTextView A5 = ViewBindings.findChildViewById(rootView, id);
            if (A5 == null) {
                break missingId;
            }

            id = R.id.j2;
            ImageView j2 = ViewBindings.findChildViewById(rootView, id);
            if (j2 == null) {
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

            id = R.id.I4;
            Button I4 = ViewBindings.findChildViewById(rootView, id);
            if (I4 == null) {
                break missingId;
            }

            id = R.id.I0;
            Button I0 = ViewBindings.findChildViewById(rootView, id);
            if (I0 == null) {
                break missingId;
            }

            id = R.id.e5;
            Button e5 = ViewBindings.findChildViewById(rootView, id);
            if (e5 == null) {
                break missingId;
            }

            id = R.id.c0;
            Button c0 = ViewBindings.findChildViewById(rootView, id);
            if (c0 == null) {
                break missingId;
            }

            id = R.id.y5;
            Button y5 = ViewBindings.findChildViewById(rootView, id);
            if (y5 == null) {
                break missingId;
            }

            id = R.id.s5;
            Button s5 = ViewBindings.findChildViewById(rootView, id);
            if (s5 == null) {
                break missingId;
            }

            return new CardScanContainerBinding((LinearLayout) rootView, A, z, B, D, A5, j2, r2,
                    i2, t4, e4, s4, d4, r4, Y4, x0, y0, g0, q0, w4, h1, f5, Z, z5, I4, I0, e5, c0,
                    y5, s5);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

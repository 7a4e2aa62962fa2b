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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 12 views of layout m (AppCompatTextView, Button, FrameLayout, ImageView, TextView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentDetectCardBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout z;

    @NonNull
    public final TextView Y4;

    @NonNull
    public final TextView x0;

    @NonNull
    public final TextView y0;

    @NonNull
    public final AppCompatTextView A5;

    @NonNull
    public final ImageView j2;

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
    private FragmentDetectCardBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout z,
                                      @NonNull TextView Y4, @NonNull TextView x0,
                                      @NonNull TextView y0, @NonNull AppCompatTextView A5,
                                      @NonNull ImageView j2, @NonNull Button I4,
                                      @NonNull Button I0, @NonNull Button e5, @NonNull Button c0,
                                      @NonNull Button y5, @NonNull Button s5) {
        this.rootView = rootView;
        this.z = z;
        this.Y4 = Y4;
        this.x0 = x0;
        this.y0 = y0;
        this.A5 = A5;
        this.j2 = j2;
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
    public static FragmentDetectCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.m, parent, false);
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
    public static FragmentDetectCardBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.z;
            FrameLayout z = ViewBindings.findChildViewById(rootView, id);
            if (z == null) {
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

            return new FragmentDetectCardBinding((LinearLayout) rootView, z, Y4, x0, y0, A5, j2,
                    I4, I0, e5, c0, y5, s5);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

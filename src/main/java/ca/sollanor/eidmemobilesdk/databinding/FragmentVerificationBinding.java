package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 10 views of layout Z (AppCompatTextView, Button, ImageView, RecyclerView, TextView) under
 * a LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentVerificationBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView q2;

    @NonNull
    public final TextView N4;

    @NonNull
    public final AppCompatTextView D5;

    @NonNull
    public final AppCompatTextView B5;

    @NonNull
    public final RecyclerView p5;

    @NonNull
    public final Button S;

    @NonNull
    public final Button i5;

    @NonNull
    public final Button Y;

    @NonNull
    public final Button p0;

    @NonNull
    public final Button b0;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentVerificationBinding(@NonNull LinearLayout rootView, @NonNull ImageView q2,
                                        @NonNull TextView N4, @NonNull AppCompatTextView D5,
                                        @NonNull AppCompatTextView B5, @NonNull RecyclerView p5,
                                        @NonNull Button S, @NonNull Button i5, @NonNull Button Y,
                                        @NonNull Button p0, @NonNull Button b0) {
        this.rootView = rootView;
        this.q2 = q2;
        this.N4 = N4;
        this.D5 = D5;
        this.B5 = B5;
        this.p5 = p5;
        this.S = S;
        this.i5 = i5;
        this.Y = Y;
        this.p0 = p0;
        this.b0 = b0;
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
    public static FragmentVerificationBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.Z, parent, false);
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
    public static FragmentVerificationBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.q2;
            ImageView q2 = ViewBindings.findChildViewById(rootView, id);
            if (q2 == null) {
                break missingId;
            }

            id = R.id.N4;
            TextView N4 = ViewBindings.findChildViewById(rootView, id);
            if (N4 == null) {
                break missingId;
            }

            id = R.id.D5;
            AppCompatTextView D5 = ViewBindings.findChildViewById(rootView, id);
            if (D5 == null) {
                break missingId;
            }

            id = R.id.B5;
            AppCompatTextView B5 = ViewBindings.findChildViewById(rootView, id);
            if (B5 == null) {
                break missingId;
            }

            id = R.id.p5;
            RecyclerView p5 = ViewBindings.findChildViewById(rootView, id);
            if (p5 == null) {
                break missingId;
            }

            id = R.id.S;
            Button S = ViewBindings.findChildViewById(rootView, id);
            if (S == null) {
                break missingId;
            }

            id = R.id.i5;
            Button i5 = ViewBindings.findChildViewById(rootView, id);
            if (i5 == null) {
                break missingId;
            }

            id = R.id.Y;
            Button Y = ViewBindings.findChildViewById(rootView, id);
            if (Y == null) {
                break missingId;
            }

            id = R.id.p0;
            Button p0 = ViewBindings.findChildViewById(rootView, id);
            if (p0 == null) {
                break missingId;
            }

            id = R.id.b0;
            Button b0 = ViewBindings.findChildViewById(rootView, id);
            if (b0 == null) {
                break missingId;
            }

            return new FragmentVerificationBinding((LinearLayout) rootView, q2, N4, D5, B5, p5, S,
                    i5, Y, p0, b0);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

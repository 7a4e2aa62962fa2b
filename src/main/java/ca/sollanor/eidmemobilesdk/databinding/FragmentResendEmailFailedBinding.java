package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout L (AppCompatTextView, Button, ImageView) under a LinearLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentResendEmailFailedBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView g2;

    @NonNull
    public final AppCompatTextView B0;

    @NonNull
    public final Button b0;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentResendEmailFailedBinding(@NonNull LinearLayout rootView, @NonNull ImageView g2,
                                             @NonNull AppCompatTextView B0, @NonNull Button b0) {
        this.rootView = rootView;
        this.g2 = g2;
        this.B0 = B0;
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
    public static FragmentResendEmailFailedBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.L, parent, false);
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
    public static FragmentResendEmailFailedBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.g2;
            ImageView g2 = ViewBindings.findChildViewById(rootView, id);
            if (g2 == null) {
                break missingId;
            }

            id = R.id.B0;
            AppCompatTextView B0 = ViewBindings.findChildViewById(rootView, id);
            if (B0 == null) {
                break missingId;
            }

            id = R.id.b0;
            Button b0 = ViewBindings.findChildViewById(rootView, id);
            if (b0 == null) {
                break missingId;
            }

            return new FragmentResendEmailFailedBinding((LinearLayout) rootView, g2, B0, b0);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

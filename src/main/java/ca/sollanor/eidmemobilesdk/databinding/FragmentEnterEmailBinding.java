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

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 5 views of layout q (AppCompatTextView, Button, ImageView, TextInputEditText,
 * TextInputLayout) under a LinearLayout root. Instances come only from bind, because the
 * constructor is private.
 */
public final class FragmentEnterEmailBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView k2;

    @NonNull
    public final AppCompatTextView V4;

    @NonNull
    public final TextInputLayout U0;

    @NonNull
    public final TextInputEditText V0;

    @NonNull
    public final Button O4;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentEnterEmailBinding(@NonNull LinearLayout rootView, @NonNull ImageView k2,
                                      @NonNull AppCompatTextView V4, @NonNull TextInputLayout U0,
                                      @NonNull TextInputEditText V0, @NonNull Button O4) {
        this.rootView = rootView;
        this.k2 = k2;
        this.V4 = V4;
        this.U0 = U0;
        this.V0 = V0;
        this.O4 = O4;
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
    public static FragmentEnterEmailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.q, parent, false);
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
    public static FragmentEnterEmailBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.k2;
            ImageView k2 = ViewBindings.findChildViewById(rootView, id);
            if (k2 == null) {
                break missingId;
            }

            id = R.id.V4;
            AppCompatTextView V4 = ViewBindings.findChildViewById(rootView, id);
            if (V4 == null) {
                break missingId;
            }

            id = R.id.U0;
            TextInputLayout U0 = ViewBindings.findChildViewById(rootView, id);
            if (U0 == null) {
                break missingId;
            }

            id = R.id.V0;
            TextInputEditText V0 = ViewBindings.findChildViewById(rootView, id);
            if (V0 == null) {
                break missingId;
            }

            id = R.id.O4;
            Button O4 = ViewBindings.findChildViewById(rootView, id);
            if (O4 == null) {
                break missingId;
            }

            return new FragmentEnterEmailBinding((LinearLayout) rootView, k2, V4, U0, V0, O4);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout r (Button, ImageView, TextInputEditText) under a LinearLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentEnterPhoneNumberBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView m2;

    @NonNull
    public final TextInputEditText y3;

    @NonNull
    public final Button w3;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentEnterPhoneNumberBinding(@NonNull LinearLayout rootView, @NonNull ImageView m2,
                                            @NonNull TextInputEditText y3, @NonNull Button w3) {
        this.rootView = rootView;
        this.m2 = m2;
        this.y3 = y3;
        this.w3 = w3;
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
    public static FragmentEnterPhoneNumberBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.r, parent, false);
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
    public static FragmentEnterPhoneNumberBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.m2;
            ImageView m2 = ViewBindings.findChildViewById(rootView, id);
            if (m2 == null) {
                break missingId;
            }

            id = R.id.y3;
            TextInputEditText y3 = ViewBindings.findChildViewById(rootView, id);
            if (y3 == null) {
                break missingId;
            }

            id = R.id.w3;
            Button w3 = ViewBindings.findChildViewById(rootView, id);
            if (w3 == null) {
                break missingId;
            }

            return new FragmentEnterPhoneNumberBinding((LinearLayout) rootView, m2, y3, w3);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

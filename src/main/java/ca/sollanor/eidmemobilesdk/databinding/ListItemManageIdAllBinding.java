package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 6 views of layout l0 (AppCompatButton, AppCompatImageButton, AppCompatImageView,
 * AppCompatTextView) under a LinearLayout root. Instances come only from bind, because the
 * constructor is private.
 */
public final class ListItemManageIdAllBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView Z1;

    @NonNull
    public final AppCompatTextView a2;

    @NonNull
    public final AppCompatButton X1;

    @NonNull
    public final AppCompatImageButton i4;

    @NonNull
    public final AppCompatImageView B2;

    @NonNull
    public final AppCompatImageView q5;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemManageIdAllBinding(@NonNull LinearLayout rootView,
                                       @NonNull AppCompatTextView Z1,
                                       @NonNull AppCompatTextView a2, @NonNull AppCompatButton X1,
                                       @NonNull AppCompatImageButton i4,
                                       @NonNull AppCompatImageView B2,
                                       @NonNull AppCompatImageView q5) {
        this.rootView = rootView;
        this.Z1 = Z1;
        this.a2 = a2;
        this.X1 = X1;
        this.i4 = i4;
        this.B2 = B2;
        this.q5 = q5;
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
    public static ListItemManageIdAllBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.l0, parent, false);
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
    public static ListItemManageIdAllBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.Z1;
            AppCompatTextView Z1 = ViewBindings.findChildViewById(rootView, id);
            if (Z1 == null) {
                break missingId;
            }

            id = R.id.a2;
            AppCompatTextView a2 = ViewBindings.findChildViewById(rootView, id);
            if (a2 == null) {
                break missingId;
            }

            id = R.id.X1;
            AppCompatButton X1 = ViewBindings.findChildViewById(rootView, id);
            if (X1 == null) {
                break missingId;
            }

            id = R.id.i4;
            AppCompatImageButton i4 = ViewBindings.findChildViewById(rootView, id);
            if (i4 == null) {
                break missingId;
            }

            id = R.id.B2;
            AppCompatImageView B2 = ViewBindings.findChildViewById(rootView, id);
            if (B2 == null) {
                break missingId;
            }

            id = R.id.q5;
            AppCompatImageView q5 = ViewBindings.findChildViewById(rootView, id);
            if (q5 == null) {
                break missingId;
            }

            return new ListItemManageIdAllBinding((LinearLayout) rootView, Z1, a2, X1, i4, B2, q5);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout m0 (AppCompatButton, AppCompatImageView, AppCompatTextView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemManageIdCategoriesBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView F;

    @NonNull
    public final AppCompatTextView G;

    @NonNull
    public final AppCompatButton E;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemManageIdCategoriesBinding(@NonNull LinearLayout rootView,
                                              @NonNull AppCompatImageView F,
                                              @NonNull AppCompatTextView G,
                                              @NonNull AppCompatButton E) {
        this.rootView = rootView;
        this.F = F;
        this.G = G;
        this.E = E;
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
    public static ListItemManageIdCategoriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.m0, parent, false);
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
    public static ListItemManageIdCategoriesBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.F;
            AppCompatImageView F = ViewBindings.findChildViewById(rootView, id);
            if (F == null) {
                break missingId;
            }

            id = R.id.G;
            AppCompatTextView G = ViewBindings.findChildViewById(rootView, id);
            if (G == null) {
                break missingId;
            }

            id = R.id.E;
            AppCompatButton E = ViewBindings.findChildViewById(rootView, id);
            if (E == null) {
                break missingId;
            }

            return new ListItemManageIdCategoriesBinding((LinearLayout) rootView, F, G, E);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

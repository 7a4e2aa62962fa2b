package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 2 views of layout A0 (AppCompatImageView, AppCompatTextView) under a LinearLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class ListItemRequestdetailsclaimBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView I;

    @NonNull
    public final AppCompatTextView J;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemRequestdetailsclaimBinding(@NonNull LinearLayout rootView,
                                               @NonNull AppCompatImageView I,
                                               @NonNull AppCompatTextView J) {
        this.rootView = rootView;
        this.I = I;
        this.J = J;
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
    public static ListItemRequestdetailsclaimBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.A0, parent, false);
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
    public static ListItemRequestdetailsclaimBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.I;
            AppCompatImageView I = ViewBindings.findChildViewById(rootView, id);
            if (I == null) {
                break missingId;
            }

            id = R.id.J;
            AppCompatTextView J = ViewBindings.findChildViewById(rootView, id);
            if (J == null) {
                break missingId;
            }

            return new ListItemRequestdetailsclaimBinding((LinearLayout) rootView, I, J);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

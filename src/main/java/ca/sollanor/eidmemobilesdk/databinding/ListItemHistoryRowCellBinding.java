package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 5 views of layout k0 (AppCompatImageButton, ImageView, TextView) under a LinearLayout
 * root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemHistoryRowCellBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView M1;

    @NonNull
    public final TextView I1;

    @NonNull
    public final TextView H1;

    @NonNull
    public final TextView J1;

    @NonNull
    public final AppCompatImageButton D1;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemHistoryRowCellBinding(@NonNull LinearLayout rootView, @NonNull ImageView M1,
                                          @NonNull TextView I1, @NonNull TextView H1,
                                          @NonNull TextView J1, @NonNull AppCompatImageButton D1) {
        this.rootView = rootView;
        this.M1 = M1;
        this.I1 = I1;
        this.H1 = H1;
        this.J1 = J1;
        this.D1 = D1;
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
    public static ListItemHistoryRowCellBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.k0, parent, false);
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
    public static ListItemHistoryRowCellBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.M1;
            ImageView M1 = ViewBindings.findChildViewById(rootView, id);
            if (M1 == null) {
                break missingId;
            }

            id = R.id.I1;
            TextView I1 = ViewBindings.findChildViewById(rootView, id);
            if (I1 == null) {
                break missingId;
            }

            id = R.id.H1;
            TextView H1 = ViewBindings.findChildViewById(rootView, id);
            if (H1 == null) {
                break missingId;
            }

            id = R.id.J1;
            TextView J1 = ViewBindings.findChildViewById(rootView, id);
            if (J1 == null) {
                break missingId;
            }

            id = R.id.D1;
            AppCompatImageButton D1 = ViewBindings.findChildViewById(rootView, id);
            if (D1 == null) {
                break missingId;
            }

            return new ListItemHistoryRowCellBinding((LinearLayout) rootView, M1, I1, H1, J1, D1);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

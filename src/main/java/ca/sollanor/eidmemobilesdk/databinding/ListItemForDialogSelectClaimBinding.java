package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 4 views of layout j0 (AppCompatRadioButton, AppCompatTextView, RadioGroup) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemForDialogSelectClaimBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView z1;

    @NonNull
    public final AppCompatTextView A1;

    @NonNull
    public final RadioGroup D4;

    @NonNull
    public final AppCompatRadioButton C4;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemForDialogSelectClaimBinding(@NonNull LinearLayout rootView,
                                                @NonNull AppCompatTextView z1,
                                                @NonNull AppCompatTextView A1,
                                                @NonNull RadioGroup D4,
                                                @NonNull AppCompatRadioButton C4) {
        this.rootView = rootView;
        this.z1 = z1;
        this.A1 = A1;
        this.D4 = D4;
        this.C4 = C4;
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
    public static ListItemForDialogSelectClaimBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.j0, parent, false);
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
    public static ListItemForDialogSelectClaimBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.z1;
            AppCompatTextView z1 = ViewBindings.findChildViewById(rootView, id);
            if (z1 == null) {
                break missingId;
            }

            id = R.id.A1;
            AppCompatTextView A1 = ViewBindings.findChildViewById(rootView, id);
            if (A1 == null) {
                break missingId;
            }

            id = R.id.D4;
            RadioGroup D4 = ViewBindings.findChildViewById(rootView, id);
            if (D4 == null) {
                break missingId;
            }

            id = R.id.C4;
            AppCompatRadioButton C4 = ViewBindings.findChildViewById(rootView, id);
            if (C4 == null) {
                break missingId;
            }

            return new ListItemForDialogSelectClaimBinding((LinearLayout) rootView, z1, A1, D4, C4);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 5 views of layout o0 (AppCompatImageView, AppCompatTextView, SwitchCompat) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemManageIdDetailsSecurityType2Binding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView Z1;

    @NonNull
    public final AppCompatTextView a2;

    @NonNull
    public final SwitchCompat T4;

    @NonNull
    public final AppCompatImageView B2;

    @NonNull
    public final AppCompatImageView q5;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemManageIdDetailsSecurityType2Binding(@NonNull LinearLayout rootView,
                                                        @NonNull AppCompatTextView Z1,
                                                        @NonNull AppCompatTextView a2,
                                                        @NonNull SwitchCompat T4,
                                                        @NonNull AppCompatImageView B2,
                                                        @NonNull AppCompatImageView q5) {
        this.rootView = rootView;
        this.Z1 = Z1;
        this.a2 = a2;
        this.T4 = T4;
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
    public static ListItemManageIdDetailsSecurityType2Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.o0, parent, false);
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
    public static ListItemManageIdDetailsSecurityType2Binding bind(@NonNull View rootView) {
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

            id = R.id.T4;
            SwitchCompat T4 = ViewBindings.findChildViewById(rootView, id);
            if (T4 == null) {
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

            return new ListItemManageIdDetailsSecurityType2Binding((LinearLayout) rootView, Z1, a2,
                    T4, B2, q5);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 4 views of layout d (AppCompatButton, AppCompatTextView, LinearLayout) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class DialogSelectClaimOrGroupOptionBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView a5;

    @NonNull
    public final LinearLayout N;

    @NonNull
    public final AppCompatButton B3;

    @NonNull
    public final AppCompatButton Z2;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private DialogSelectClaimOrGroupOptionBinding(@NonNull LinearLayout rootView,
                                                  @NonNull AppCompatTextView a5,
                                                  @NonNull LinearLayout N,
                                                  @NonNull AppCompatButton B3,
                                                  @NonNull AppCompatButton Z2) {
        this.rootView = rootView;
        this.a5 = a5;
        this.N = N;
        this.B3 = B3;
        this.Z2 = Z2;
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
    public static DialogSelectClaimOrGroupOptionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.d, parent, false);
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
    public static DialogSelectClaimOrGroupOptionBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.a5;
            AppCompatTextView a5 = ViewBindings.findChildViewById(rootView, id);
            if (a5 == null) {
                break missingId;
            }

            id = R.id.N;
            LinearLayout N = ViewBindings.findChildViewById(rootView, id);
            if (N == null) {
                break missingId;
            }

            id = R.id.B3;
            AppCompatButton B3 = ViewBindings.findChildViewById(rootView, id);
            if (B3 == null) {
                break missingId;
            }

            id = R.id.Z2;
            AppCompatButton Z2 = ViewBindings.findChildViewById(rootView, id);
            if (Z2 == null) {
                break missingId;
            }

            return new DialogSelectClaimOrGroupOptionBinding((LinearLayout) rootView, a5, N, B3,
                    Z2);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

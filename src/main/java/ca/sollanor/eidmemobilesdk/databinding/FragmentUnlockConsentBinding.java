package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds one view of layout X (Button) under a LinearLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class FragmentUnlockConsentBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button k5;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentUnlockConsentBinding(@NonNull LinearLayout rootView, @NonNull Button k5) {
        this.rootView = rootView;
        this.k5 = k5;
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
    public static FragmentUnlockConsentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.X, parent, false);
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
    public static FragmentUnlockConsentBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.k5;
            Button k5 = ViewBindings.findChildViewById(rootView, id);
            if (k5 == null) {
                break missingId;
            }

            return new FragmentUnlockConsentBinding((LinearLayout) rootView, k5);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout h (Button, EditText, TextView) under a LinearLayout root. Instances come
 * only from bind, because the constructor is private.
 */
public final class FragmentDebugLogBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText u0;

    @NonNull
    public final Button Q0;

    @NonNull
    public final TextView D2;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentDebugLogBinding(@NonNull LinearLayout rootView, @NonNull EditText u0,
                                    @NonNull Button Q0, @NonNull TextView D2) {
        this.rootView = rootView;
        this.u0 = u0;
        this.Q0 = Q0;
        this.D2 = D2;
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
    public static FragmentDebugLogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.h, parent, false);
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
    public static FragmentDebugLogBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.u0;
            EditText u0 = ViewBindings.findChildViewById(rootView, id);
            if (u0 == null) {
                break missingId;
            }

            id = R.id.Q0;
            Button Q0 = ViewBindings.findChildViewById(rootView, id);
            if (Q0 == null) {
                break missingId;
            }

            id = R.id.D2;
            TextView D2 = ViewBindings.findChildViewById(rootView, id);
            if (D2 == null) {
                break missingId;
            }

            return new FragmentDebugLogBinding((LinearLayout) rootView, u0, Q0, D2);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

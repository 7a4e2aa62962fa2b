package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 4 views of layout P0 (Button, TextView) under a LinearLayout root. Instances come only
 * from bind, because the constructor is private.
 */
public final class ViewMrzResultBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView n3;

    @NonNull
    public final TextView z0;

    @NonNull
    public final Button p3;

    @NonNull
    public final Button m0;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ViewMrzResultBinding(@NonNull LinearLayout rootView, @NonNull TextView n3,
                                 @NonNull TextView z0, @NonNull Button p3, @NonNull Button m0) {
        this.rootView = rootView;
        this.n3 = n3;
        this.z0 = z0;
        this.p3 = p3;
        this.m0 = m0;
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
    public static ViewMrzResultBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.P0, parent, false);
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
    public static ViewMrzResultBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.n3;
            TextView n3 = ViewBindings.findChildViewById(rootView, id);
            if (n3 == null) {
                break missingId;
            }

            id = R.id.z0;
            TextView z0 = ViewBindings.findChildViewById(rootView, id);
            if (z0 == null) {
                break missingId;
            }

            id = R.id.p3;
            Button p3 = ViewBindings.findChildViewById(rootView, id);
            if (p3 == null) {
                break missingId;
            }

            id = R.id.m0;
            Button m0 = ViewBindings.findChildViewById(rootView, id);
            if (m0 == null) {
                break missingId;
            }

            return new ViewMrzResultBinding((LinearLayout) rootView, n3, z0, p3, m0);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

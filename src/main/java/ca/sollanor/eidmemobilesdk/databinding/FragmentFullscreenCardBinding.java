package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout t (AppCompatButton, ImageView, Toolbar) under a LinearLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentFullscreenCardBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar v1;

    @NonNull
    public final ImageView u1;

    @NonNull
    public final AppCompatButton r1;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentFullscreenCardBinding(@NonNull LinearLayout rootView, @NonNull Toolbar v1,
                                          @NonNull ImageView u1, @NonNull AppCompatButton r1) {
        this.rootView = rootView;
        this.v1 = v1;
        this.u1 = u1;
        this.r1 = r1;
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
    public static FragmentFullscreenCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.t, parent, false);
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
    public static FragmentFullscreenCardBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.v1;
            Toolbar v1 = ViewBindings.findChildViewById(rootView, id);
            if (v1 == null) {
                break missingId;
            }

            id = R.id.u1;
            ImageView u1 = ViewBindings.findChildViewById(rootView, id);
            if (u1 == null) {
                break missingId;
            }

            id = R.id.r1;
            AppCompatButton r1 = ViewBindings.findChildViewById(rootView, id);
            if (r1 == null) {
                break missingId;
            }

            return new FragmentFullscreenCardBinding((LinearLayout) rootView, v1, u1, r1);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

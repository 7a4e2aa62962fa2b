package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds one view of layout Q0 (TextView) under a LinearLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class ViewPagerOnboarding1Binding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView h0;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ViewPagerOnboarding1Binding(@NonNull LinearLayout rootView, @NonNull TextView h0) {
        this.rootView = rootView;
        this.h0 = h0;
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
    public static ViewPagerOnboarding1Binding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.Q0, parent, false);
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
    public static ViewPagerOnboarding1Binding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.h0;
            TextView h0 = ViewBindings.findChildViewById(rootView, id);
            if (h0 == null) {
                break missingId;
            }

            return new ViewPagerOnboarding1Binding((LinearLayout) rootView, h0);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

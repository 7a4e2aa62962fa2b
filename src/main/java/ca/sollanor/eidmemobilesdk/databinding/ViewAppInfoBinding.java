package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds one view of layout F0 (RecyclerView) under a LinearLayout root. Instances come only from
 * bind, because the constructor is private.
 */
public final class ViewAppInfoBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView m;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ViewAppInfoBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView m) {
        this.rootView = rootView;
        this.m = m;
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
    public static ViewAppInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.F0, parent, false);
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
    public static ViewAppInfoBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.m;
            RecyclerView m = ViewBindings.findChildViewById(rootView, id);
            if (m == null) {
                break missingId;
            }

            return new ViewAppInfoBinding((LinearLayout) rootView, m);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

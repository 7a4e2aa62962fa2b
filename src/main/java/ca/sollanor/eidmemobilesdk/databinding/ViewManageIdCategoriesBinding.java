package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds the RecyclerView root of layout M0, which has no views with ids. Instances come only from
 * bind, because the constructor is private.
 */
public final class ViewManageIdCategoriesBinding {
    @NonNull
    private final RecyclerView rootView;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ViewManageIdCategoriesBinding(@NonNull RecyclerView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public RecyclerView getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static ViewManageIdCategoriesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.M0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RecyclerView. Otherwise the cast throws ClassCastException.
     */
    @NonNull
    public static ViewManageIdCategoriesBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ViewManageIdCategoriesBinding((RecyclerView) rootView);
    }
}

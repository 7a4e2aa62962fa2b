package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds the RelativeLayout root of layout I0, which has no views with ids. Instances come only
 * from bind, because the constructor is private.
 */
public final class ViewExpiredBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ViewExpiredBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static ViewExpiredBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.I0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout. Otherwise the cast throws ClassCastException.
     */
    @NonNull
    public static ViewExpiredBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ViewExpiredBinding((RelativeLayout) rootView);
    }
}

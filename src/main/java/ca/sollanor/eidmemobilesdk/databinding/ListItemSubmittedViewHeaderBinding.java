package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds the AppCompatTextView root of layout submitted_view_header, which has no views with ids.
 * Instances come only from bind, because the constructor is private.
 */
public final class ListItemSubmittedViewHeaderBinding {
    @NonNull
    private final AppCompatTextView rootView;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemSubmittedViewHeaderBinding(@NonNull AppCompatTextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static ListItemSubmittedViewHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.submitted_view_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a AppCompatTextView. Otherwise the cast throws ClassCastException.
     */
    @NonNull
    public static ListItemSubmittedViewHeaderBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new ListItemSubmittedViewHeaderBinding((AppCompatTextView) rootView);
    }
}

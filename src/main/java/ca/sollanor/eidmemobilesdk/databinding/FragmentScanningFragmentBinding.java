package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 2 views of layout P (FrameLayout) under a FrameLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class FragmentScanningFragmentBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout w;

    @NonNull
    public final FrameLayout A;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentScanningFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout w,
                                            @NonNull FrameLayout A) {
        this.rootView = rootView;
        this.w = w;
        this.A = A;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentScanningFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.P, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout. Otherwise the cast throws ClassCastException, but only after
     * all its views are found.
     */
    @NonNull
    public static FragmentScanningFragmentBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.w;
            FrameLayout w = ViewBindings.findChildViewById(rootView, id);
            if (w == null) {
                break missingId;
            }

            id = R.id.A;
            FrameLayout A = ViewBindings.findChildViewById(rootView, id);
            if (A == null) {
                break missingId;
            }

            return new FragmentScanningFragmentBinding((FrameLayout) rootView, w, A);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

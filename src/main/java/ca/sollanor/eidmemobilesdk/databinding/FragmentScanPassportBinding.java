package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;
import ca.sollanor.eidmemobilesdk.views.PassportMRZInfoView;

/**
 * Holds one view of layout fragment_scan_passport (PassportMRZInfoView) under a FrameLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentScanPassportBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final PassportMRZInfoView m3;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentScanPassportBinding(@NonNull FrameLayout rootView,
                                        @NonNull PassportMRZInfoView m3) {
        this.rootView = rootView;
        this.m3 = m3;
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
    public static FragmentScanPassportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_scan_passport, parent, false);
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
    public static FragmentScanPassportBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.m3;
            PassportMRZInfoView m3 = ViewBindings.findChildViewById(rootView, id);
            if (m3 == null) {
                break missingId;
            }

            return new FragmentScanPassportBinding((FrameLayout) rootView, m3);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

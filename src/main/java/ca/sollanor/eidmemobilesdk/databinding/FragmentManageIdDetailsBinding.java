package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 7 views of layout A (AppCompatImageButton, ConstraintLayout, RelativeLayout, TabLayout,
 * ViewPager) under a FrameLayout root. Instances come only from bind, because the constructor is
 * private.
 */
public final class FragmentManageIdDetailsBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TabLayout U4;

    @NonNull
    public final ViewPager x5;

    @NonNull
    public final ConstraintLayout D0;

    @NonNull
    public final RelativeLayout d2;

    @NonNull
    public final AppCompatImageButton q1;

    @NonNull
    public final AppCompatImageButton h4;

    @NonNull
    public final AppCompatImageButton P;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentManageIdDetailsBinding(@NonNull FrameLayout rootView, @NonNull TabLayout U4,
                                           @NonNull ViewPager x5, @NonNull ConstraintLayout D0,
                                           @NonNull RelativeLayout d2,
                                           @NonNull AppCompatImageButton q1,
                                           @NonNull AppCompatImageButton h4,
                                           @NonNull AppCompatImageButton P) {
        this.rootView = rootView;
        this.U4 = U4;
        this.x5 = x5;
        this.D0 = D0;
        this.d2 = d2;
        this.q1 = q1;
        this.h4 = h4;
        this.P = P;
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
    public static FragmentManageIdDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.A, parent, false);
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
    public static FragmentManageIdDetailsBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.U4;
            TabLayout U4 = ViewBindings.findChildViewById(rootView, id);
            if (U4 == null) {
                break missingId;
            }

            id = R.id.x5;
            ViewPager x5 = ViewBindings.findChildViewById(rootView, id);
            if (x5 == null) {
                break missingId;
            }

            id = R.id.D0;
            ConstraintLayout D0 = ViewBindings.findChildViewById(rootView, id);
            if (D0 == null) {
                break missingId;
            }

            id = R.id.d2;
            RelativeLayout d2 = ViewBindings.findChildViewById(rootView, id);
            if (d2 == null) {
                break missingId;
            }

            id = R.id.q1;
            AppCompatImageButton q1 = ViewBindings.findChildViewById(rootView, id);
            if (q1 == null) {
                break missingId;
            }

            id = R.id.h4;
            AppCompatImageButton h4 = ViewBindings.findChildViewById(rootView, id);
            if (h4 == null) {
                break missingId;
            }

            id = R.id.P;
            AppCompatImageButton P = ViewBindings.findChildViewById(rootView, id);
            if (P == null) {
                break missingId;
            }

            return new FragmentManageIdDetailsBinding((FrameLayout) rootView, U4, x5, D0, d2, q1,
                    h4, P);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

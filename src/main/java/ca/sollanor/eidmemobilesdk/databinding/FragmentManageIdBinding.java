package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 4 views of layout z (FloatingActionButton, FrameLayout, TabLayout, ViewPager) under a
 * ConstraintLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentManageIdBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TabLayout U4;

    @NonNull
    public final ViewPager x5;

    @NonNull
    public final FloatingActionButton d;

    @NonNull
    public final FrameLayout Q3;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentManageIdBinding(@NonNull ConstraintLayout rootView, @NonNull TabLayout U4,
                                    @NonNull ViewPager x5, @NonNull FloatingActionButton d,
                                    @NonNull FrameLayout Q3) {
        this.rootView = rootView;
        this.U4 = U4;
        this.x5 = x5;
        this.d = d;
        this.Q3 = Q3;
    }

    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentManageIdBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.z, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a ConstraintLayout. Otherwise the cast throws ClassCastException, but only after
     * all its views are found.
     */
    @NonNull
    public static FragmentManageIdBinding bind(@NonNull View rootView) {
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

            id = R.id.d;
            FloatingActionButton d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.Q3;
            FrameLayout Q3 = ViewBindings.findChildViewById(rootView, id);
            if (Q3 == null) {
                break missingId;
            }

            return new FragmentManageIdBinding((ConstraintLayout) rootView, U4, x5, d, Q3);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

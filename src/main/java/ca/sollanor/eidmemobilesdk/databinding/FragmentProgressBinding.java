package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout G (AppCompatTextView, ProgressBar, RelativeLayout) under a FrameLayout
 * root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentProgressBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RelativeLayout G3;

    @NonNull
    public final ProgressBar E3;

    @NonNull
    public final AppCompatTextView I3;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentProgressBinding(@NonNull FrameLayout rootView, @NonNull RelativeLayout G3,
                                    @NonNull ProgressBar E3, @NonNull AppCompatTextView I3) {
        this.rootView = rootView;
        this.G3 = G3;
        this.E3 = E3;
        this.I3 = I3;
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
    public static FragmentProgressBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.G, parent, false);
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
    public static FragmentProgressBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.G3;
            RelativeLayout G3 = ViewBindings.findChildViewById(rootView, id);
            if (G3 == null) {
                break missingId;
            }

            id = R.id.E3;
            ProgressBar E3 = ViewBindings.findChildViewById(rootView, id);
            if (E3 == null) {
                break missingId;
            }

            id = R.id.I3;
            AppCompatTextView I3 = ViewBindings.findChildViewById(rootView, id);
            if (I3 == null) {
                break missingId;
            }

            return new FragmentProgressBinding((FrameLayout) rootView, G3, E3, I3);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

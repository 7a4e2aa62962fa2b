package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 4 views of layout J (ImageView, RecyclerView, Toolbar) under a LinearLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentReorderNamesBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar U3;

    @NonNull
    public final ImageView O0;

    @NonNull
    public final ImageView o2;

    @NonNull
    public final RecyclerView V3;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentReorderNamesBinding(@NonNull LinearLayout rootView, @NonNull Toolbar U3,
                                        @NonNull ImageView O0, @NonNull ImageView o2,
                                        @NonNull RecyclerView V3) {
        this.rootView = rootView;
        this.U3 = U3;
        this.O0 = O0;
        this.o2 = o2;
        this.V3 = V3;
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
    public static FragmentReorderNamesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.J, parent, false);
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
    public static FragmentReorderNamesBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.U3;
            Toolbar U3 = ViewBindings.findChildViewById(rootView, id);
            if (U3 == null) {
                break missingId;
            }

            id = R.id.O0;
            ImageView O0 = ViewBindings.findChildViewById(rootView, id);
            if (O0 == null) {
                break missingId;
            }

            id = R.id.o2;
            ImageView o2 = ViewBindings.findChildViewById(rootView, id);
            if (o2 == null) {
                break missingId;
            }

            id = R.id.V3;
            RecyclerView V3 = ViewBindings.findChildViewById(rootView, id);
            if (V3 == null) {
                break missingId;
            }

            return new FragmentReorderNamesBinding((LinearLayout) rootView, U3, O0, o2, V3);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

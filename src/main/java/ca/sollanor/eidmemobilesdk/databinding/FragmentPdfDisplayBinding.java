package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 2 views of layout F (RecyclerView, Toolbar) under a LinearLayout root. Instances come only
 * from bind, because the constructor is private.
 */
public final class FragmentPdfDisplayBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar v3;

    @NonNull
    public final RecyclerView u3;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentPdfDisplayBinding(@NonNull LinearLayout rootView, @NonNull Toolbar v3,
                                      @NonNull RecyclerView u3) {
        this.rootView = rootView;
        this.v3 = v3;
        this.u3 = u3;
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
    public static FragmentPdfDisplayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.F, parent, false);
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
    public static FragmentPdfDisplayBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.v3;
            Toolbar v3 = ViewBindings.findChildViewById(rootView, id);
            if (v3 == null) {
                break missingId;
            }

            id = R.id.u3;
            RecyclerView u3 = ViewBindings.findChildViewById(rootView, id);
            if (u3 == null) {
                break missingId;
            }

            return new FragmentPdfDisplayBinding((LinearLayout) rootView, v3, u3);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

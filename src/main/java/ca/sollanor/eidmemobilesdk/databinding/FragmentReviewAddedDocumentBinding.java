package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 4 views of layout M (Button, FrameLayout, TextView, Toolbar) under a LinearLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class FragmentReviewAddedDocumentBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar k4;

    @NonNull
    public final TextView l4;

    @NonNull
    public final FrameLayout j4;

    @NonNull
    public final Button v0;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentReviewAddedDocumentBinding(@NonNull LinearLayout rootView, @NonNull Toolbar k4,
                                               @NonNull TextView l4, @NonNull FrameLayout j4,
                                               @NonNull Button v0) {
        this.rootView = rootView;
        this.k4 = k4;
        this.l4 = l4;
        this.j4 = j4;
        this.v0 = v0;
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
    public static FragmentReviewAddedDocumentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.M, parent, false);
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
    public static FragmentReviewAddedDocumentBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.k4;
            Toolbar k4 = ViewBindings.findChildViewById(rootView, id);
            if (k4 == null) {
                break missingId;
            }

            id = R.id.l4;
            TextView l4 = ViewBindings.findChildViewById(rootView, id);
            if (l4 == null) {
                break missingId;
            }

            id = R.id.j4;
            FrameLayout j4 = ViewBindings.findChildViewById(rootView, id);
            if (j4 == null) {
                break missingId;
            }

            id = R.id.v0;
            Button v0 = ViewBindings.findChildViewById(rootView, id);
            if (v0 == null) {
                break missingId;
            }

            return new FragmentReviewAddedDocumentBinding((LinearLayout) rootView, k4, l4, j4, v0);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

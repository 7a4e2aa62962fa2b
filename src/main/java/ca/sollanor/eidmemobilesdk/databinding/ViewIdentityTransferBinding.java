/*
 * Binds an inflated K0 layout to five typed child views under a LinearLayout root. inflate always
 * inflates detached, adds the root to parent when asked, and returns bind's result. bind fetches
 * the children by id one after another and stops at the first id with no view, throwing
 * NullPointerException with that resource name. A child whose class does not match its field type
 * fails the implicit cast with ClassCastException instead. Instances are immutable and tied to the
 * one tree they were built from.
 */
package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 5 views of layout K0 (AppCompatTextView, Button, ImageView, LinearLayout, TextView) under
 * a LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class ViewIdentityTransferBinding {
    /**
     * Private root; getRoot is the only way out, typed as LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView Z4;

    @NonNull
    public final TextView S2;

    @NonNull
    public final ImageView l2;

    /**
     * A LinearLayout found by id below the root, distinct from the root itself.
     */
    @NonNull
    public final LinearLayout S1;

    @NonNull
    public final Button q;

    /**
     * Private so every instance passes through bind, which guarantees that none of these arguments
     * is null.
     */
    private ViewIdentityTransferBinding(@NonNull LinearLayout rootView,
                                        @NonNull AppCompatTextView Z4, @NonNull TextView S2,
                                        @NonNull ImageView l2, @NonNull LinearLayout S1,
                                        @NonNull Button q) {
        this.rootView = rootView;
        this.Z4 = Z4;
        this.S2 = S2;
        this.l2 = l2;
        this.S1 = S1;
        this.q = q;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewIdentityTransferBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attachment is done by hand below, so with attachToParent false parent may be null.
        View root = inflater.inflate(R.layout.K0, parent, false);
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
    public static ViewIdentityTransferBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        // id always holds the id under test, so the code after the block can name the missing
        // view. If Z4, S2 and l2 are found but S1 is not, id stays R.id.S1, q is never searched
        // for, and the message names S1.
        missingId: {
            id = R.id.Z4;
            // The generic lookup casts on assignment, so a view with this id of another class
            // throws ClassCastException.
            AppCompatTextView Z4 = ViewBindings.findChildViewById(rootView, id);
            if (Z4 == null) {
                break missingId;
            }

            id = R.id.S2;
            TextView S2 = ViewBindings.findChildViewById(rootView, id);
            if (S2 == null) {
                break missingId;
            }

            id = R.id.l2;
            ImageView l2 = ViewBindings.findChildViewById(rootView, id);
            if (l2 == null) {
                break missingId;
            }

            id = R.id.S1;
            LinearLayout S1 = ViewBindings.findChildViewById(rootView, id);
            if (S1 == null) {
                break missingId;
            }

            id = R.id.q;
            Button q = ViewBindings.findChildViewById(rootView, id);
            if (q == null) {
                break missingId;
            }

            // The root cast to LinearLayout happens only here, after all five lookups succeed.
            return new ViewIdentityTransferBinding((LinearLayout) rootView, Z4, S2, l2, S1, q);
        }
        // Reached only by a break, so this names the first view not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

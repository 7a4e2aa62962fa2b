/*
 * Binds an inflated view_finalize_submission layout to eight typed child fields under a
 * LinearLayout root. inflate creates the tree detached, adds it to parent itself when
 * attachToParent is true, and passes the root to bind. bind looks up each child id in declaration
 * order and stops at the first miss, throwing NullPointerException with that id's resource name.
 * When a view has the right id but the wrong class, the lookup fails with ClassCastException
 * instead. A finished binding holds final references only and is never updated.
 */
package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 8 views of layout view_finalize_submission (AppCompatButton, RelativeLayout, TextView,
 * View) under a LinearLayout root. Instances come only from bind, because the constructor is
 * private.
 */
public final class ViewFinalizeSubmissionBinding {
    /**
     * Private root, reached by callers only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by R.id.l1 and required to be a RelativeLayout; never null once constructed.
     */
    @NonNull
    public final RelativeLayout l1;

    @NonNull
    public final TextView m1;

    @NonNull
    public final TextView n1;

    @NonNull
    public final TextView c2;

    @NonNull
    public final TextView b3;

    /**
     * Declared as plain View, so any view class carrying R.id.b5 satisfies the lookup with no
     * narrower cast.
     */
    @NonNull
    public final View b5;

    /**
     * Also a plain View, so only presence of R.id.a is required, not a particular widget class.
     */
    @NonNull
    public final View a;

    /**
     * Found by R.id.o1; the assignment in bind throws ClassCastException if that view is not an
     * AppCompatButton.
     */
    @NonNull
    public final AppCompatButton o1;

    /**
     * Private so every instance passes through bind's checks; each argument is already known to be
     * non-null.
     */
    private ViewFinalizeSubmissionBinding(@NonNull LinearLayout rootView,
                                          @NonNull RelativeLayout l1, @NonNull TextView m1,
                                          @NonNull TextView n1, @NonNull TextView c2,
                                          @NonNull TextView b3, @NonNull View b5, @NonNull View a,
                                          @NonNull AppCompatButton o1) {
        this.rootView = rootView;
        this.l1 = l1;
        this.m1 = m1;
        this.n1 = n1;
        this.c2 = c2;
        this.b3 = b3;
        this.b5 = b5;
        this.a = a;
        this.o1 = o1;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewFinalizeSubmissionBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent may be null only when attachToParent is false, because addView is then never
        // called.
        View root = inflater.inflate(R.layout.view_finalize_submission, parent, false);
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
    public static ViewFinalizeSubmissionBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        // id records the id being tried, so when the block is left early it names the missing
        // view. If l1 through c2 are found but b3 is not, id ends as R.id.b3 and the thrown
        // message names b3, while o1 is never looked up.
        missingId: {
            id = R.id.l1;
            RelativeLayout l1 = ViewBindings.findChildViewById(rootView, id);
            if (l1 == null) {
                break missingId;
            }

            id = R.id.m1;
            TextView m1 = ViewBindings.findChildViewById(rootView, id);
            if (m1 == null) {
                break missingId;
            }

            id = R.id.n1;
            TextView n1 = ViewBindings.findChildViewById(rootView, id);
            if (n1 == null) {
                break missingId;
            }

            id = R.id.c2;
            TextView c2 = ViewBindings.findChildViewById(rootView, id);
            if (c2 == null) {
                break missingId;
            }

            id = R.id.b3;
            TextView b3 = ViewBindings.findChildViewById(rootView, id);
            if (b3 == null) {
                break missingId;
            }

            id = R.id.b5;
            View b5 = ViewBindings.findChildViewById(rootView, id);
            if (b5 == null) {
                break missingId;
            }

            id = R.id.a;
            View a = ViewBindings.findChildViewById(rootView, id);
            if (a == null) {
                break missingId;
            }

            id = R.id.o1;
            AppCompatButton o1 = ViewBindings.findChildViewById(rootView, id);
            if (o1 == null) {
                break missingId;
            }

            // The root is cast only after all eight lookups succeed.
            return new ViewFinalizeSubmissionBinding((LinearLayout) rootView, l1, m1, n1, c2, b3,
                    b5, a, o1);
        }
        // Runs only after a break, turning the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

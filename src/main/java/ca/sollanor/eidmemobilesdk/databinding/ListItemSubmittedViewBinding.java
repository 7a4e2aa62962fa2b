/*
 * Wraps an inflated submitted_view layout so callers reach its two text views and its image button
 * through typed final fields instead of repeated lookups. inflate builds the view tree with
 * attaching always off, adds it to the parent itself when asked, then hands the root to bind. bind
 * resolves each required child by id in a fixed order and throws with the resource name of the
 * first one that is absent. Once built, a binding never changes, so one instance stays tied to one
 * view tree.
 */
package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout submitted_view (AppCompatImageButton, AppCompatTextView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemSubmittedViewBinding {
    /**
     * Kept private and exposed only through getRoot, typed as the layout's LinearLayout root.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView nameText;

    @NonNull
    public final AppCompatTextView passFailText;

    @NonNull
    public final AppCompatImageButton informationButton;

    /**
     * Only bind calls this, and only after every child lookup succeeded, so none of these fields
     * is ever null.
     */
    private ListItemSubmittedViewBinding(@NonNull LinearLayout rootView,
                                         @NonNull AppCompatTextView nameText,
                                         @NonNull AppCompatTextView passFailText,
                                         @NonNull AppCompatImageButton informationButton) {
        this.rootView = rootView;
        this.nameText = nameText;
        this.passFailText = passFailText;
        this.informationButton = informationButton;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemSubmittedViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach off and then calling addView keeps the layout params from parent.
        // When attachToParent is true, parent must be non-null or addView throws
        // NullPointerException.
        View root = inflater.inflate(R.layout.submitted_view, parent, false);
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
    public static ListItemSubmittedViewBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        // id always holds the last id tried, so the name lookup after the block reports exactly
        // the missing child. For example, if nameText is found but passFailText is not, the block
        // is left with id equal to R.id.passFailText and the message names that resource.
        missingId: {
            id = R.id.nameText;
            // The generic lookup casts on assignment, so a view with this id but of another class
            // throws ClassCastException instead of a NullPointerException.
            AppCompatTextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = R.id.passFailText;
            AppCompatTextView passFailText = ViewBindings.findChildViewById(rootView, id);
            if (passFailText == null) {
                break missingId;
            }

            id = R.id.informationButton;
            AppCompatImageButton informationButton = ViewBindings.findChildViewById(rootView, id);
            if (informationButton == null) {
                break missingId;
            }

            // The root cast happens only here, after all three children were found.
            return new ListItemSubmittedViewBinding((LinearLayout) rootView, nameText,
                    passFailText, informationButton);
        }
        // Reached only through a break, so the message names the first child that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

/*
 * Binds an inflated T0 layout to six typed child views under a FrameLayout root. inflate creates
 * the tree with attaching off, adds it to the parent itself when attachToParent is true, then
 * delegates to bind. bind finds the children by id in a fixed order and throws
 * NullPointerException naming the first missing id. A child of the wrong class throws
 * ClassCastException at the lookup's implicit cast. All fields are final, so one binding always
 * refers to the views it was built with.
 */
package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 6 views of layout T0 (AppCompatImageView, RelativeLayout) under a FrameLayout root.
 * Instances come only from bind, because the constructor is private.
 */
public final class ViewPassportNfcScanImageBinding {
    /**
     * Private root of type FrameLayout, handed out only through getRoot.
     */
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found by R.id.g3 and required to be a RelativeLayout; never null once constructed.
     */
    @NonNull
    public final RelativeLayout g3;

    @NonNull
    public final AppCompatImageView e3;

    @NonNull
    public final AppCompatImageView f3;

    @NonNull
    public final RelativeLayout d3;

    @NonNull
    public final RelativeLayout R0;

    /**
     * Found by R.id.a3 and required to be an AppCompatImageView; never null once constructed.
     */
    @NonNull
    public final AppCompatImageView a3;

    /**
     * Private so instances come only from bind, which has already checked each argument for null.
     */
    private ViewPassportNfcScanImageBinding(@NonNull FrameLayout rootView,
                                            @NonNull RelativeLayout g3,
                                            @NonNull AppCompatImageView e3,
                                            @NonNull AppCompatImageView f3,
                                            @NonNull RelativeLayout d3, @NonNull RelativeLayout R0,
                                            @NonNull AppCompatImageView a3) {
        this.rootView = rootView;
        this.g3 = g3;
        this.e3 = e3;
        this.f3 = f3;
        this.d3 = d3;
        this.R0 = R0;
        this.a3 = a3;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewPassportNfcScanImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating detached and calling addView separately means parent may be null when
        // attachToParent is false.
        View root = inflater.inflate(R.layout.T0, parent, false);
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
    public static ViewPassportNfcScanImageBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        // id always tracks the lookup in progress, so leaving the block early leaves it pointing
        // at the missing view. If g3, e3 and f3 are found but d3 is not, id stays R.id.d3, R0 and
        // a3 are never searched for, and the message names d3.
        missingId: {
            id = R.id.g3;
            RelativeLayout g3 = ViewBindings.findChildViewById(rootView, id);
            if (g3 == null) {
                break missingId;
            }

            id = R.id.e3;
            AppCompatImageView e3 = ViewBindings.findChildViewById(rootView, id);
            if (e3 == null) {
                break missingId;
            }

            id = R.id.f3;
            AppCompatImageView f3 = ViewBindings.findChildViewById(rootView, id);
            if (f3 == null) {
                break missingId;
            }

            id = R.id.d3;
            RelativeLayout d3 = ViewBindings.findChildViewById(rootView, id);
            if (d3 == null) {
                break missingId;
            }

            id = R.id.R0;
            RelativeLayout R0 = ViewBindings.findChildViewById(rootView, id);
            if (R0 == null) {
                break missingId;
            }

            id = R.id.a3;
            AppCompatImageView a3 = ViewBindings.findChildViewById(rootView, id);
            if (a3 == null) {
                break missingId;
            }

            // The cast to FrameLayout is reached only after all six children were found.
            return new ViewPassportNfcScanImageBinding((FrameLayout) rootView, g3, e3, f3, d3, R0,
                    a3);
        }
        // Only reached through a break, so this resolves the id of the absent child into its
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

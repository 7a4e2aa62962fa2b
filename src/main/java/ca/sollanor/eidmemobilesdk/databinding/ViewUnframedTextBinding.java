package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout U0 (AppCompatTextView, TextView) under a LinearLayout root. Instances
 * come only from bind, because the constructor is private.
 */
public final class ViewUnframedTextBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView G0;

    @NonNull
    public final TextView j5;

    @NonNull
    public final TextView F2;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ViewUnframedTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView G0,
                                    @NonNull TextView j5, @NonNull TextView F2) {
        this.rootView = rootView;
        this.G0 = G0;
        this.j5 = j5;
        this.F2 = F2;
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
    public static ViewUnframedTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.U0, parent, false);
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
    public static ViewUnframedTextBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.G0;
            AppCompatTextView G0 = ViewBindings.findChildViewById(rootView, id);
            if (G0 == null) {
                break missingId;
            }

            id = R.id.j5;
            TextView j5 = ViewBindings.findChildViewById(rootView, id);
            if (j5 == null) {
                break missingId;
            }

            id = R.id.F2;
            TextView F2 = ViewBindings.findChildViewById(rootView, id);
            if (F2 == null) {
                break missingId;
            }

            return new ViewUnframedTextBinding((LinearLayout) rootView, G0, j5, F2);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 2 views of layout J0 (AppCompatTextView, EditText) under a RelativeLayout root. Instances
 * come only from bind, because the constructor is private.
 */
public final class ViewFramedTextBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatTextView G0;

    @NonNull
    public final EditText s1;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ViewFramedTextBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatTextView G0,
                                  @NonNull EditText s1) {
        this.rootView = rootView;
        this.G0 = G0;
        this.s1 = s1;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static ViewFramedTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.J0, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout. Otherwise the cast throws ClassCastException, but only after
     * all its views are found.
     */
    @NonNull
    public static ViewFramedTextBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.G0;
            AppCompatTextView G0 = ViewBindings.findChildViewById(rootView, id);
            if (G0 == null) {
                break missingId;
            }

            id = R.id.s1;
            EditText s1 = ViewBindings.findChildViewById(rootView, id);
            if (s1 == null) {
                break missingId;
            }

            return new ViewFramedTextBinding((RelativeLayout) rootView, G0, s1);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

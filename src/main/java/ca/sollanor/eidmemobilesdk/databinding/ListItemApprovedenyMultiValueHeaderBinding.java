package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 2 views of layout approve_deny_multi_value_header (AppCompatButton, AppCompatTextView)
 * under a LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class ListItemApprovedenyMultiValueHeaderBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView groupHeaderText;

    @NonNull
    public final AppCompatButton groupHeaderSelectbutton;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemApprovedenyMultiValueHeaderBinding(@NonNull LinearLayout rootView,
                                                       @NonNull AppCompatTextView groupHeaderText,
                                                       @NonNull AppCompatButton groupHeaderSelectbutton) {
        this.rootView = rootView;
        this.groupHeaderText = groupHeaderText;
        this.groupHeaderSelectbutton = groupHeaderSelectbutton;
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
    public static ListItemApprovedenyMultiValueHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.approve_deny_multi_value_header, parent, false);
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
    public static ListItemApprovedenyMultiValueHeaderBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.groupHeaderText;
            AppCompatTextView groupHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (groupHeaderText == null) {
                break missingId;
            }

            id = R.id.groupHeaderSelectbutton;
            AppCompatButton groupHeaderSelectbutton = ViewBindings.findChildViewById(rootView, id);
            if (groupHeaderSelectbutton == null) {
                break missingId;
            }

            return new ListItemApprovedenyMultiValueHeaderBinding((LinearLayout) rootView,
                    groupHeaderText, groupHeaderSelectbutton);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

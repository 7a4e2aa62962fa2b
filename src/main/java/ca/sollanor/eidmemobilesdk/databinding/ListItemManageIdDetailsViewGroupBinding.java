package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 6 views of layout item_manage_id_group (AppCompatButton, AppCompatImageButton,
 * AppCompatImageView, AppCompatTextView) under a LinearLayout root. Instances come only from bind,
 * because the constructor is private.
 */
public final class ListItemManageIdDetailsViewGroupBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView itemTitle;

    @NonNull
    public final AppCompatTextView itemVal;

    @NonNull
    public final AppCompatButton itemButton;

    @NonNull
    public final AppCompatImageButton revealToggle;

    @NonNull
    public final AppCompatImageView lockIcon;

    @NonNull
    public final AppCompatImageView verifiedIcon;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private ListItemManageIdDetailsViewGroupBinding(@NonNull LinearLayout rootView,
                                                    @NonNull AppCompatTextView itemTitle,
                                                    @NonNull AppCompatTextView itemVal,
                                                    @NonNull AppCompatButton itemButton,
                                                    @NonNull AppCompatImageButton revealToggle,
                                                    @NonNull AppCompatImageView lockIcon,
                                                    @NonNull AppCompatImageView verifiedIcon) {
        this.rootView = rootView;
        this.itemTitle = itemTitle;
        this.itemVal = itemVal;
        this.itemButton = itemButton;
        this.revealToggle = revealToggle;
        this.lockIcon = lockIcon;
        this.verifiedIcon = verifiedIcon;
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
    public static ListItemManageIdDetailsViewGroupBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_manage_id_group, parent, false);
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
    public static ListItemManageIdDetailsViewGroupBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.itemTitle;
            AppCompatTextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            id = R.id.itemVal;
            AppCompatTextView itemVal = ViewBindings.findChildViewById(rootView, id);
            if (itemVal == null) {
                break missingId;
            }

            id = R.id.itemButton;
            AppCompatButton itemButton = ViewBindings.findChildViewById(rootView, id);
            if (itemButton == null) {
                break missingId;
            }

            id = R.id.revealToggle;
            AppCompatImageButton revealToggle = ViewBindings.findChildViewById(rootView, id);
            if (revealToggle == null) {
                break missingId;
            }

            id = R.id.lockIcon;
            AppCompatImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockIcon == null) {
                break missingId;
            }

            id = R.id.verifiedIcon;
            AppCompatImageView verifiedIcon = ViewBindings.findChildViewById(rootView, id);
            if (verifiedIcon == null) {
                break missingId;
            }

            return new ListItemManageIdDetailsViewGroupBinding((LinearLayout) rootView, itemTitle,
                    itemVal, itemButton, revealToggle, lockIcon, verifiedIcon);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

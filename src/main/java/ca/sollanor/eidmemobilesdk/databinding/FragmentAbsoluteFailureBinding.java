package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout fragment_absolute_failure (AppCompatTextView, Button, ImageView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentAbsoluteFailureBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView resultLearnMoreButton;

    @NonNull
    public final AppCompatTextView verifyInPersonTextView;

    @NonNull
    public final Button contactSupportButton;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentAbsoluteFailureBinding(@NonNull LinearLayout rootView,
                                           @NonNull ImageView resultLearnMoreButton,
                                           @NonNull AppCompatTextView verifyInPersonTextView,
                                           @NonNull Button contactSupportButton) {
        this.rootView = rootView;
        this.resultLearnMoreButton = resultLearnMoreButton;
        this.verifyInPersonTextView = verifyInPersonTextView;
        this.contactSupportButton = contactSupportButton;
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
    public static FragmentAbsoluteFailureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_absolute_failure, parent, false);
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
    public static FragmentAbsoluteFailureBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.resultLearnMoreButton;
            ImageView resultLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (resultLearnMoreButton == null) {
                break missingId;
            }

            id = R.id.verifyInPersonTextView;
            AppCompatTextView verifyInPersonTextView = ViewBindings.findChildViewById(rootView, id);
            if (verifyInPersonTextView == null) {
                break missingId;
            }

            id = R.id.contactSupportButton;
            Button contactSupportButton = ViewBindings.findChildViewById(rootView, id);
            if (contactSupportButton == null) {
                break missingId;
            }

            return new FragmentAbsoluteFailureBinding((LinearLayout) rootView,
                    resultLearnMoreButton, verifyInPersonTextView, contactSupportButton);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 4 views of layout fragment_add_passport_info (Button, ImageView, TextView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentAddPassportInfoBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView passportLearnMoreButton;

    @NonNull
    public final TextView passportIALInfoTextView;

    @NonNull
    public final Button continueButton;

    @NonNull
    public final Button orAddDocsButton;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentAddPassportInfoBinding(@NonNull LinearLayout rootView,
                                           @NonNull ImageView passportLearnMoreButton,
                                           @NonNull TextView passportIALInfoTextView,
                                           @NonNull Button continueButton,
                                           @NonNull Button orAddDocsButton) {
        this.rootView = rootView;
        this.passportLearnMoreButton = passportLearnMoreButton;
        this.passportIALInfoTextView = passportIALInfoTextView;
        this.continueButton = continueButton;
        this.orAddDocsButton = orAddDocsButton;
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
    public static FragmentAddPassportInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_add_passport_info, parent, false);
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
    public static FragmentAddPassportInfoBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.passportLearnMoreButton;
            ImageView passportLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (passportLearnMoreButton == null) {
                break missingId;
            }

            id = R.id.passportIALInfoTextView;
            TextView passportIALInfoTextView = ViewBindings.findChildViewById(rootView, id);
            if (passportIALInfoTextView == null) {
                break missingId;
            }

            id = R.id.continueButton;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.orAddDocsButton;
            Button orAddDocsButton = ViewBindings.findChildViewById(rootView, id);
            if (orAddDocsButton == null) {
                break missingId;
            }

            return new FragmentAddPassportInfoBinding((LinearLayout) rootView,
                    passportLearnMoreButton, passportIALInfoTextView, continueButton,
                    orAddDocsButton);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

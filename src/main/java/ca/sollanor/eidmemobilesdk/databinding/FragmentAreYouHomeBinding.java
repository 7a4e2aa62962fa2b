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
 * Holds 3 views of layout fragment_are_you_home (AppCompatTextView, Button, ImageView) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentAreYouHomeBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView registrationLearnMoreButton;

    @NonNull
    public final AppCompatTextView registrationRequirementsTextView;

    @NonNull
    public final Button allowButton;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentAreYouHomeBinding(@NonNull LinearLayout rootView,
                                      @NonNull ImageView registrationLearnMoreButton,
                                      @NonNull AppCompatTextView registrationRequirementsTextView,
                                      @NonNull Button allowButton) {
        this.rootView = rootView;
        this.registrationLearnMoreButton = registrationLearnMoreButton;
        this.registrationRequirementsTextView = registrationRequirementsTextView;
        this.allowButton = allowButton;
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
    public static FragmentAreYouHomeBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_are_you_home, parent, false);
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
    public static FragmentAreYouHomeBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.registrationLearnMoreButton;
            ImageView registrationLearnMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (registrationLearnMoreButton == null) {
                break missingId;
            }

            id = R.id.registrationRequirementsTextView;
            AppCompatTextView registrationRequirementsTextView = ViewBindings.findChildViewById(rootView, id);
            if (registrationRequirementsTextView == null) {
                break missingId;
            }

            id = R.id.allowButton;
            Button allowButton = ViewBindings.findChildViewById(rootView, id);
            if (allowButton == null) {
                break missingId;
            }

            return new FragmentAreYouHomeBinding((LinearLayout) rootView,
                    registrationLearnMoreButton, registrationRequirementsTextView, allowButton);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

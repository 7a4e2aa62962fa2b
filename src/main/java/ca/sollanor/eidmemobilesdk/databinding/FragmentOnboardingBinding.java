package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 3 views of layout subfragment_onboarding (AppCompatImageView, Button, ViewPager) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentOnboardingBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ViewPager onboardingViewPager;

    @NonNull
    public final AppCompatImageView onboardingPageIndicator;

    @NonNull
    public final Button continueButton;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentOnboardingBinding(@NonNull LinearLayout rootView,
                                      @NonNull ViewPager onboardingViewPager,
                                      @NonNull AppCompatImageView onboardingPageIndicator,
                                      @NonNull Button continueButton) {
        this.rootView = rootView;
        this.onboardingViewPager = onboardingViewPager;
        this.onboardingPageIndicator = onboardingPageIndicator;
        this.continueButton = continueButton;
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
    public static FragmentOnboardingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.subfragment_onboarding, parent, false);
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
    public static FragmentOnboardingBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.onboardingViewPager;
            ViewPager onboardingViewPager = ViewBindings.findChildViewById(rootView, id);
            if (onboardingViewPager == null) {
                break missingId;
            }

            id = R.id.onboardingPageIndicator;
            AppCompatImageView onboardingPageIndicator = ViewBindings.findChildViewById(rootView, id);
            if (onboardingPageIndicator == null) {
                break missingId;
            }

            id = R.id.continueButton;
            Button continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            return new FragmentOnboardingBinding((LinearLayout) rootView, onboardingViewPager,
                    onboardingPageIndicator, continueButton);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

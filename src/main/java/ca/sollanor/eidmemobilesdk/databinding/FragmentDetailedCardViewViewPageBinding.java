package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds the LinearLayout root of layout fragment_detailed_card_view_view_page, which has no views
 * with ids. Instances come only from bind, because the constructor is private.
 */
public final class FragmentDetailedCardViewViewPageBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentDetailedCardViewViewPageBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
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
    public static FragmentDetailedCardViewViewPageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_detailed_card_view_view_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. Otherwise the cast throws ClassCastException.
     */
    @NonNull
    public static FragmentDetailedCardViewViewPageBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new FragmentDetailedCardViewViewPageBinding((LinearLayout) rootView);
    }
}

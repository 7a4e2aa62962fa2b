package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 8 views of layout v (AppCompatImageView, LinearLayout, TextView, Toolbar) under a
 * LinearLayout root. Instances come only from bind, because the constructor is private.
 */
public final class FragmentHistoryDetailsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar E1;

    @NonNull
    public final AppCompatImageView R3;

    @NonNull
    public final TextView S3;

    @NonNull
    public final TextView T3;

    @NonNull
    public final TextView p;

    @NonNull
    public final TextView c5;

    @NonNull
    public final TextView F1;

    @NonNull
    public final LinearLayout M;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentHistoryDetailsBinding(@NonNull LinearLayout rootView, @NonNull Toolbar E1,
                                          @NonNull AppCompatImageView R3, @NonNull TextView S3,
                                          @NonNull TextView T3, @NonNull TextView p,
                                          @NonNull TextView c5, @NonNull TextView F1,
                                          @NonNull LinearLayout M) {
        this.rootView = rootView;
        this.E1 = E1;
        this.R3 = R3;
        this.S3 = S3;
        this.T3 = T3;
        this.p = p;
        this.c5 = c5;
        this.F1 = F1;
        this.M = M;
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
    public static FragmentHistoryDetailsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.v, parent, false);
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
    public static FragmentHistoryDetailsBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.E1;
            Toolbar E1 = ViewBindings.findChildViewById(rootView, id);
            if (E1 == null) {
                break missingId;
            }

            id = R.id.R3;
            AppCompatImageView R3 = ViewBindings.findChildViewById(rootView, id);
            if (R3 == null) {
                break missingId;
            }

            id = R.id.S3;
            TextView S3 = ViewBindings.findChildViewById(rootView, id);
            if (S3 == null) {
                break missingId;
            }

            id = R.id.T3;
            TextView T3 = ViewBindings.findChildViewById(rootView, id);
            if (T3 == null) {
                break missingId;
            }

            id = R.id.p;
            TextView p = ViewBindings.findChildViewById(rootView, id);
            if (p == null) {
                break missingId;
            }

            id = R.id.c5;
            TextView c5 = ViewBindings.findChildViewById(rootView, id);
            if (c5 == null) {
                break missingId;
            }

            id = R.id.F1;
            TextView F1 = ViewBindings.findChildViewById(rootView, id);
            if (F1 == null) {
                break missingId;
            }

            id = R.id.M;
            LinearLayout M = ViewBindings.findChildViewById(rootView, id);
            if (M == null) {
                break missingId;
            }

            return new FragmentHistoryDetailsBinding((LinearLayout) rootView, E1, R3, S3, T3, p,
                    c5, F1, M);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

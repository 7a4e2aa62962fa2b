package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 18 views of layout fragment_pr_settings (AppCompatButton, AppCompatTextView,
 * RelativeLayout, Switch) under a LinearLayout root. Instances come only from bind, because the
 * constructor is private.
 */
public final class FragmentSdkSettingsBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatTextView v5;

    @NonNull
    public final AppCompatTextView M0;

    @NonNull
    public final AppCompatTextView T1;

    @NonNull
    public final AppCompatTextView J3;

    @NonNull
    public final RelativeLayout z2;

    @NonNull
    public final Switch L4;

    @NonNull
    public final RelativeLayout N1;

    @NonNull
    public final Switch l;

    @NonNull
    public final RelativeLayout k;

    @NonNull
    public final Switch k1;

    @NonNull
    public final RelativeLayout K4;

    @NonNull
    public final Switch j1;

    @NonNull
    public final RelativeLayout i1;

    @NonNull
    public final Switch f1;

    @NonNull
    public final RelativeLayout d5;

    @NonNull
    public final AppCompatButton A2;

    @NonNull
    public final AppCompatButton b0;

    @NonNull
    public final AppCompatButton l5;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentSdkSettingsBinding(@NonNull LinearLayout rootView,
                                       @NonNull AppCompatTextView v5,
                                       @NonNull AppCompatTextView M0,
                                       @NonNull AppCompatTextView T1,
                                       @NonNull AppCompatTextView J3, @NonNull RelativeLayout z2,
                                       @NonNull Switch L4, @NonNull RelativeLayout N1,
                                       @NonNull Switch l, @NonNull RelativeLayout k,
                                       @NonNull Switch k1, @NonNull RelativeLayout K4,
                                       @NonNull Switch j1, @NonNull RelativeLayout i1,
                                       @NonNull Switch f1, @NonNull RelativeLayout d5,
                                       @NonNull AppCompatButton A2, @NonNull AppCompatButton b0,
                                       @NonNull AppCompatButton l5) {
        this.rootView = rootView;
        this.v5 = v5;
        this.M0 = M0;
        this.T1 = T1;
        this.J3 = J3;
        this.z2 = z2;
        this.L4 = L4;
        this.N1 = N1;
        this.l = l;
        this.k = k;
        this.k1 = k1;
        this.K4 = K4;
        this.j1 = j1;
        this.i1 = i1;
        this.f1 = f1;
        this.d5 = d5;
        this.A2 = A2;
        this.b0 = b0;
        this.l5 = l5;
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
    public static FragmentSdkSettingsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_pr_settings, parent, false);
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
    public static FragmentSdkSettingsBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.v5;
            AppCompatTextView v5 = ViewBindings.findChildViewById(rootView, id);
            if (v5 == null) {
                break missingId;
            }

            id = R.id.M0;
            AppCompatTextView M0 = ViewBindings.findChildViewById(rootView, id);
            if (M0 == null) {
                break missingId;
            }

            id = R.id.T1;
            AppCompatTextView T1 = ViewBindings.findChildViewById(rootView, id);
            if (T1 == null) {
                break missingId;
            }

            id = R.id.J3;
            AppCompatTextView J3 = ViewBindings.findChildViewById(rootView, id);
            if (J3 == null) {
                break missingId;
            }

            id = R.id.z2;
            RelativeLayout z2 = ViewBindings.findChildViewById(rootView, id);
            if (z2 == null) {
                break missingId;
            }

            id = R.id.L4;
            Switch L4 = ViewBindings.findChildViewById(rootView, id);
            if (L4 == null) {
                break missingId;
            }

            id = R.id.N1;
            RelativeLayout N1 = ViewBindings.findChildViewById(rootView, id);
            if (N1 == null) {
                break missingId;
            }

            id = R.id.l;
            Switch l = ViewBindings.findChildViewById(rootView, id);
            if (l == null) {
                break missingId;
            }

            id = R.id.k;
            RelativeLayout k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }

            id = R.id.k1;
            Switch k1 = ViewBindings.findChildViewById(rootView, id);
            if (k1 == null) {
                break missingId;
            }

            id = R.id.K4;
            RelativeLayout K4 = ViewBindings.findChildViewById(rootView, id);
            if (K4 == null) {
                break missingId;
            }

            id = R.id.j1;
            Switch j1 = ViewBindings.findChildViewById(rootView, id);
            if (j1 == null) {
                break missingId;
            }

            id = R.id.i1;
            RelativeLayout i1 = ViewBindings.findChildViewById(rootView, id);
            if (i1 == null) {
                break missingId;
            }

            id = R.id.f1;
            Switch f1 = ViewBindings.findChildViewById(rootView, id);
            if (f1 == null) {
                break missingId;
            }

            id = R.id.d5;
            RelativeLayout d5 = ViewBindings.findChildViewById(rootView, id);
            if (d5 == null) {
                break missingId;
            }

            id = R.id.A2;
            AppCompatButton A2 = ViewBindings.findChildViewById(rootView, id);
            if (A2 == null) {
                break missingId;
            }

            id = R.id.b0;
            AppCompatButton b0 = ViewBindings.findChildViewById(rootView, id);
            if (b0 == null) {
                break missingId;
            }

            id = R.id.l5;
            AppCompatButton l5 = ViewBindings.findChildViewById(rootView, id);
            if (l5 == null) {
                break missingId;
            }

            return new FragmentSdkSettingsBinding((LinearLayout) rootView, v5, M0, T1, J3, z2, L4,
                    N1, l, k, k1, K4, j1, i1, f1, d5, A2, b0, l5);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

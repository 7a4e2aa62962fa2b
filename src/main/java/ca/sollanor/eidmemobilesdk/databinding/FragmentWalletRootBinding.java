package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds 2 views of layout fragment_wallet_root (FrameLayout) under a FrameLayout root. Instances
 * come only from bind, because the constructor is private.
 */
public final class FragmentWalletRootBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout walletContainer;

    @NonNull
    public final FrameLayout qrCodeContainer;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentWalletRootBinding(@NonNull FrameLayout rootView,
                                      @NonNull FrameLayout walletContainer,
                                      @NonNull FrameLayout qrCodeContainer) {
        this.rootView = rootView;
        this.walletContainer = walletContainer;
        this.qrCodeContainer = qrCodeContainer;
    }

    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent may be null only when attachToParent is false. Otherwise addView throws
     * NullPointerException.
     */
    @NonNull
    public static FragmentWalletRootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_wallet_root, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a FrameLayout. Otherwise the cast throws ClassCastException, but only after
     * all its views are found.
     */
    @NonNull
    public static FragmentWalletRootBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.wallet_container;
            FrameLayout walletContainer = ViewBindings.findChildViewById(rootView, id);
            if (walletContainer == null) {
                break missingId;
            }

            id = R.id.qr_code_container;
            FrameLayout qrCodeContainer = ViewBindings.findChildViewById(rootView, id);
            if (qrCodeContainer == null) {
                break missingId;
            }

            return new FragmentWalletRootBinding((FrameLayout) rootView, walletContainer,
                    qrCodeContainer);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

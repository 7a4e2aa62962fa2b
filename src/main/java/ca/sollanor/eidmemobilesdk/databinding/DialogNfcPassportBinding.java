package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import ca.sollanor.eidmemobilesdk.R;

/**
 * Holds the LinearLayout root of layout dialog_nfc_passport, which has no views with ids.
 * Instances come only from bind, because the constructor is private.
 */
public final class DialogNfcPassportBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private DialogNfcPassportBinding(@NonNull LinearLayout rootView) {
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
    public static DialogNfcPassportBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_nfc_passport, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. Otherwise the cast throws ClassCastException.
     */
    @NonNull
    public static DialogNfcPassportBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new DialogNfcPassportBinding((LinearLayout) rootView);
    }
}

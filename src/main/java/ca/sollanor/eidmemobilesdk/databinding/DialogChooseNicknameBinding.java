package ca.sollanor.eidmemobilesdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBindings;

import ca.sollanor.eidmemobilesdk.R;
import ca.sollanor.eidmemobilesdk.views.FramedTextView;

/**
 * Holds 3 views of layout c (AppCompatButton, FramedTextView) under a LinearLayout root. Instances
 * come only from bind, because the constructor is private.
 */
public final class DialogChooseNicknameBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FramedTextView V1;

    @NonNull
    public final AppCompatButton A3;

    @NonNull
    public final AppCompatButton Y2;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private DialogChooseNicknameBinding(@NonNull LinearLayout rootView, @NonNull FramedTextView V1,
                                        @NonNull AppCompatButton A3, @NonNull AppCompatButton Y2) {
        this.rootView = rootView;
        this.V1 = V1;
        this.A3 = A3;
        this.Y2 = Y2;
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
    public static DialogChooseNicknameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.c, parent, false);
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
    public static DialogChooseNicknameBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.V1;
            FramedTextView V1 = ViewBindings.findChildViewById(rootView, id);
            if (V1 == null) {
                break missingId;
            }

            id = R.id.A3;
            AppCompatButton A3 = ViewBindings.findChildViewById(rootView, id);
            if (A3 == null) {
                break missingId;
            }

            id = R.id.Y2;
            AppCompatButton Y2 = ViewBindings.findChildViewById(rootView, id);
            if (Y2 == null) {
                break missingId;
            }

            return new DialogChooseNicknameBinding((LinearLayout) rootView, V1, A3, Y2);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

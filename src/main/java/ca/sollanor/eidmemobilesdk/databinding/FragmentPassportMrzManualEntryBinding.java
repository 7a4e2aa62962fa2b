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
 * Holds 4 views of layout subfragment_preregistration_manual_entry (AppCompatButton,
 * FramedTextView) under a LinearLayout root. Instances come only from bind, because the
 * constructor is private.
 */
public final class FragmentPassportMrzManualEntryBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FramedTextView manualEntryDocNumber;

    @NonNull
    public final FramedTextView manualEntryDOBDate;

    @NonNull
    public final FramedTextView manualEntryExpiryDate;

    @NonNull
    public final AppCompatButton manualEntrySubmitButton;

    /**
     * Private, so every instance has passed the null checks in bind.
     */
    private FragmentPassportMrzManualEntryBinding(@NonNull LinearLayout rootView,
                                                  @NonNull FramedTextView manualEntryDocNumber,
                                                  @NonNull FramedTextView manualEntryDOBDate,
                                                  @NonNull FramedTextView manualEntryExpiryDate,
                                                  @NonNull AppCompatButton manualEntrySubmitButton) {
        this.rootView = rootView;
        this.manualEntryDocNumber = manualEntryDocNumber;
        this.manualEntryDOBDate = manualEntryDOBDate;
        this.manualEntryExpiryDate = manualEntryExpiryDate;
        this.manualEntrySubmitButton = manualEntrySubmitButton;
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
    public static FragmentPassportMrzManualEntryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.subfragment_preregistration_manual_entry, parent, false);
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
    public static FragmentPassportMrzManualEntryBinding bind(@NonNull View rootView) {
        // Leaving the block early means the view with the current id was not found
        int id;
        missingId: {
            id = R.id.manualEntryDocNumber;
            FramedTextView manualEntryDocNumber = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryDocNumber == null) {
                break missingId;
            }

            id = R.id.manualEntryDOBDate;
            FramedTextView manualEntryDOBDate = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryDOBDate == null) {
                break missingId;
            }

            id = R.id.manualEntryExpiryDate;
            FramedTextView manualEntryExpiryDate = ViewBindings.findChildViewById(rootView, id);
            if (manualEntryExpiryDate == null) {
                break missingId;
            }

            id = R.id.manualEntrySubmitButton;
            AppCompatButton manualEntrySubmitButton = ViewBindings.findChildViewById(rootView, id);
            if (manualEntrySubmitButton == null) {
                break missingId;
            }

            return new FragmentPassportMrzManualEntryBinding((LinearLayout) rootView,
                    manualEntryDocNumber, manualEntryDOBDate, manualEntryExpiryDate,
                    manualEntrySubmitButton);
        }
        // id still holds the failed lookup, so the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

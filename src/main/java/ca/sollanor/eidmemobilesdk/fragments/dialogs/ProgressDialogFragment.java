/*
 * Shows a progress dialog that fills the screen. The dialog has no title and a transparent
 * background, and it ignores the back button. onCreateDialog builds the window, onCreateView fills
 * it from fragment_progress_dialog, and onStart stretches it to full size once DialogFragment has
 * shown it. The fragment dismisses itself whenever it stops.
 */
package ca.sollanor.eidmemobilesdk.fragments.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.DialogFragment;

import ca.sollanor.eidmemobilesdk.R;

import java.util.Objects;

public class ProgressDialogFragment extends DialogFragment {
    /**
     * Copied into progress_message at view creation only when non-null; otherwise the layout's own
     * text stays.
     */
    private String message;

    @Nullable
    @Override
    public final View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_progress_dialog, container, false);
        // findViewById returns null if the layout has no progress_message, and then the view is
        // returned unchanged.
        AppCompatTextView messageB = rootView.findViewById(R.id.progress_message);

        setHasOptionsMenu(false);

        if (null == messageB) return rootView;
        if (null != message) {
            messageB.setText(message);
        }
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing on stop means the dialog does not reappear when the host returns to the
        // foreground.
        dismiss();
    }

    @Override
    public final void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // getDialog can be null, for instance when the fragment is not shown as a dialog, and then
        // no sizing is done.
        if (dialog == null) {
            return;
        }

        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }

        // Set after super.onStart, which shows the dialog, so the full-screen size applies to the
        // live window.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Throws NullPointerException with this message if the fragment is not attached to an
        // activity.
        final Context context = Objects.requireNonNull(getActivity(), "Activity must not be null");
        final int theme = getTheme();

        Dialog dialog = new Dialog(context, theme) {
            // back press is ignored while the progress dialog is shown
            @Override
            public void onBackPressed() {
            }
        };


        // request a window without the title
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // getWindow can return null, so the background is changed only when a window exists.
        if (dialog.getWindow() != null) {
            // make dialog itself transparent
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        return dialog;
    }
}

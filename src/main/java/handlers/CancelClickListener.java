package handlers;

import android.view.View;

import com.syrino.android.features.profile.screens.SSOProfileDialog;

/**
 * The click on a single-sign-on profile dialog's buttons; kind 1 is its cancel button, which
 * closes the dialog without saving.
 */
public final class CancelClickListener implements View.OnClickListener {
    private final SSOProfileDialog dialog;
    private final int kind;

    public CancelClickListener(SSOProfileDialog dialog, int kind) {
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        if (kind == 1) {
            dialog.cancel();
        } else {
            throw new IllegalArgumentException("CancelClickListener: unknown kind " + kind);
        }
    }
}

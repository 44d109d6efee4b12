/*
 * Handles both outcomes of saving the short bio, with the outcome fixed by kind at construction.
 * Kind 0 receives a TextGutterModel and asks the fragment to save. Any other kind receives a
 * CommandError: it clears the fragment's saving flag, closes the loading dialog, logs the error
 * message and shows the error to the user.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.app.network.CommandError;
import com.syrino.android.ui.components.subcomponent.title.TextGutterModel;
import com.syrino.android.ui.dialogs.LoadingDialog;
import com.syrino.android.ui.utils.DialogUtil;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Lambda callbacks for saving the short bio: kind 0 saves, any other kind handles a failed update
 */
public final class AddMiniBioCallback implements MNConsumer, Serializable
{
    public final int kind;
    public final AddMiniBioFragment fragment;

    public AddMiniBioCallback(final AddMiniBioFragment fragment, int i)
    {
        this.kind = i;
        this.fragment = fragment;
    }

    @Override
    public void acceptThrows(final Object obj)
    {
        // Each branch casts the input to a different type, so an instance built with a kind that
        // does not match its input throws ClassCastException.
        switch (kind) {
            case 0:
                {
                    final TextGutterModel value = (TextGutterModel)obj;
                    fragment.save();
                    break;
                }
            default:
                {
                    Object[] arr2 = new Object[1];
                    final CommandError error = (CommandError)obj;
                    // Resets the saving flag and closes the loading dialog before showing the
                    // error, so neither stays active behind the error dialog.
                    fragment.setSaving(false);
                    LoadingDialog.close();
                    arr2[0] = error.getMessage();
                    Timber.d("Failed to update Short Bio: %s", arr2);
                    DialogUtil.showError(error);
                    break;
                }
        }
    }
}

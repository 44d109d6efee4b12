/*
 * No-argument handler whose kind picks one of three actions on a user and a shared MutableState.
 * Kind 0 clears the location data and sets the state to false. Kind 1 logs and opens the cover
 * photo dialog with a CoverPhotoDialogCallback holding the same user and state. Any other kind
 * clears personal links and sets the state to true.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.MutableState;

import com.syrino.android.data.models.User;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import timber.log.Timber;

/**
 * Handlers for clearing location data, opening the cover photo editor and clearing personal links.
 */
public final class ProfileEditCallback implements Function0
{
    public final int kind;
    public final User user;
    public final MutableState state;

    public ProfileEditCallback(final User user, final MutableState state, int i) {
        this.kind = i;
        this.user = user;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        final MutableState state = this.state;
        final User user = this.user;

        switch (this.kind) {
            case 0:
                user.clearLocationData();
                state.setValue(false);
                break;
            case 1:
                Timber.Forest.d("Launching Cover Photo Editor...");
                CoverPhotoDialogKt.showCoverPhotoDialog(new CoverPhotoDialogCallback(user, state, 1));
                break;
            default:
                user.clearPersonalLinks();
                state.setValue(true);
                break;
        }
        return Unit.INSTANCE;
    }
}

/*
 * Adapts a SwitchedLambda to the MNAction interface. The boolean argument is fixed through kind at
 * construction, so each run delivers the same value.
 */
package com.syrino.android.features.profile.screens;

import com.syrino.android.app.callbacks.MNAction;

import java.io.Serializable;

import app.ui.lambdas2.SwitchedLambda;

/**
 * Invokes the callback with false for kind 0 and with true for any other kind.
 */
public final class ProfileEditToggleAction implements MNAction, Serializable {
    public final SwitchedLambda callback;
    /**
     * Only 0 maps to false; every other value, negatives included, maps to true.
     */
    public final int kind;

    public ProfileEditToggleAction(SwitchedLambda switchedLambda, int i) {
        this.kind = i;
        this.callback = switchedLambda;
    }

    @Override
    public final void runThrows() {
        switch (this.kind) {
            case 0:
                ProfileEditFragment.Companion companion = ProfileEditFragment.Companion;
                this.callback.invoke(false);
                break;
            default:
                ProfileEditFragment.Companion companion2 = ProfileEditFragment.Companion;
                this.callback.invoke(true);
                break;
        }
    }
}

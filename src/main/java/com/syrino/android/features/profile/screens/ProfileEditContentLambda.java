/*
 * A two-argument callback that runs ScrollToTargetEffect again with a scroll state, scroll target,
 * target state and coroutine scope captured when it was created. Each time it runs, it hands that
 * call a changed mask derived from the captured flags, using the composer it receives.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.features.profile.constants.ProfileEditScrollTarget;
import com.syrino.android.features.profile.models.ScrollTargetState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ProfileEditContentLambda implements Function2 {
    /**
     * Set from the constructor's last argument; both branches of invoke make the same call,
     * whatever its value.
     */
    public final int variant;
    public final ScrollState scrollState;
    public final ProfileEditScrollTarget scrollTarget;
    public final ScrollTargetState scrollTargetState;
    public final CoroutineScope coroutineScope;
    /**
     * Flags captured at creation; they are reused on each run instead of the incoming argument.
     */
    public final int changed;

    /**
     * The argument order differs from the field order: i becomes the changed flags and i2 the
     * variant.
     */
    public ProfileEditContentLambda(ScrollState scrollState, ProfileEditScrollTarget profileEditScrollTarget, ScrollTargetState scrollTargetState, CoroutineScope coroutineScope, int i, int i2) {
        this.variant = i2;
        this.scrollState = scrollState;
        this.scrollTarget = profileEditScrollTarget;
        this.scrollTargetState = scrollTargetState;
        this.coroutineScope = coroutineScope;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (this.variant) {
            case 0: {
                ScrollState scrollState = this.scrollState;
                ProfileEditScrollTarget profileEditScrollTarget = this.scrollTarget;
                ScrollTargetState scrollTargetState = this.scrollTargetState;
                CoroutineScope coroutineScope = this.coroutineScope;
                // The lowest bit is set before the flags go through updateChangedFlags; for
                // example, captured flags 6 give 6 | 1 = 7.
                ProfileEditScreenKt.ScrollToTargetEffect(scrollState, profileEditScrollTarget, scrollTargetState, coroutineScope, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            default: {
                ScrollState scrollState = this.scrollState;
                ProfileEditScrollTarget profileEditScrollTarget = this.scrollTarget;
                ScrollTargetState scrollTargetState = this.scrollTargetState;
                CoroutineScope coroutineScope = this.coroutineScope;
                ProfileEditScreenKt.ScrollToTargetEffect(scrollState, profileEditScrollTarget, scrollTargetState, coroutineScope, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
        }
    }
}

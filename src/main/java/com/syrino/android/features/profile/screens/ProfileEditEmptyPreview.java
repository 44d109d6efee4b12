/*
 * Stateless composable that draws the profile edit screen in its empty state, with a new scroll
 * state that starts at offset 0.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.profile.models.UserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProfileEditEmptyPreview implements Function2 {
    /**
     * It captures nothing, so one shared instance serves every use.
     */
    public static final ProfileEditEmptyPreview INSTANCE = new ProfileEditEmptyPreview();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
        // Unboxes the flags and casts the composer, then returns Unit as the generic function
        // interface requires.
        invoke((Composer) composerArg, ((Number) changedArg).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // Skips the body when the low two bits of the flags equal 2 and the composer allows
        // skipping.
        if ((i & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-454955822, i, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$ProfileEditScreenKt.lambda-1.<anonymous> (ProfileEditScreen.kt:1134)");
        }
        // The empty state is a shared singleton, so only the scroll state is new on a first
        // composition.
        ProfileEditScreenKt.ProfileEditScreen(UserState.Empty.INSTANCE, ScrollKt.rememberScrollState(0, composer, 0, 1), null, composer, 6, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

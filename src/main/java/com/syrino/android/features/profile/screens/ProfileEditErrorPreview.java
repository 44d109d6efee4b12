/*
 * Composable that draws the profile edit screen in its error state. It builds a failure with a
 * fixed message and a retry callback, wraps both in an error state, and renders the screen with a
 * scroll state that starts at offset 0.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.profile.models.UserState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Captures nothing, so one shared instance serves every use.
 */
public final class ProfileEditErrorPreview implements Function2 {
    public static final ProfileEditErrorPreview INSTANCE = new ProfileEditErrorPreview();

    @Override
    public Object invoke(Object composerArg, Object changedArg) {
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
            ComposerKt.traceEventStart(-1778700226, i, -1, "com.syrino.android.features.profile.screens.ComposableSingletons$ProfileEditScreenKt.lambda-2.<anonymous> (ProfileEditScreen.kt:1145)");
        }
        // Built again on every composition that is not skipped; only the retry callback is
        // remembered.
        Throwable failedToLoadUserException = new Throwable("Failed to load user");
        composer.startReplaceGroup(2137005984);
        Object remembered = composer.rememberedValue();
        // No key is checked, so the retry callback is created only on the first composition and
        // then reused for the life of this composition.
        if (remembered == Composer.Companion.getEmpty()) {
            remembered = new ErrorRetrySuspendLambda(1, null);
            composer.updateRememberedValue(remembered);
        }
        Function1 onRetryClick = (Function1) remembered;
        composer.endReplaceGroup();
        // A new error state object wraps the failure and the remembered callback on each
        // composition.
        ProfileEditScreenKt.ProfileEditScreen(new UserState.Error(failedToLoadUserException, onRetryClick), ScrollKt.rememberScrollState(0, composer, 0, 1), null, composer, 0, 4);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
    }
}

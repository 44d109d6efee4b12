/*
 * Composable content that draws the similarities text from a Success state as body text.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.profile.models.SimilaritiesState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SimilaritiesTextLambda implements Function2 {
    /**
     * It must be a Success instance whenever the body runs, because invoke casts it with no type
     * check.
     */
    public final SimilaritiesState similaritiesState;

    public SimilaritiesTextLambda(SimilaritiesState similaritiesState) {
        this.similaritiesState = similaritiesState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // Skips the body when the low two bits of the flags equal 2 and the composer allows
        // skipping; a skipped pass does no cast.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1228698521, flags, -1, "com.syrino.android.features.profile.screens.SimilaritiesContainer.<anonymous> (ProfileScreen.kt:1393)");
            }
            // The cast throws ClassCastException for any state other than Success. The
            // similarities string is turned into an MNString before it is drawn.
            SharedProfileComposablesKt.BodyText(StringKt.toMNString(((SimilaritiesState.Success) this.similaritiesState).getSimilarities()), false, null, null, composer, 0, 14);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}

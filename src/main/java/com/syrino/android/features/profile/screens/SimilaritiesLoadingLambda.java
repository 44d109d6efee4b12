/*
 * Composable content that shows loading dots for the similarities container. If the captured state
 * is Empty, it also calls that state's fetch action in the same pass.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsComponentKt;
import com.syrino.android.ui.compose.components.loadingdots.LoadingDotsModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SimilaritiesLoadingLambda implements Function2 {
    /**
     * Checked on every composition that is not skipped to decide whether to start a fetch.
     */
    public final SimilaritiesState similaritiesState;

    public SimilaritiesLoadingLambda(SimilaritiesState similaritiesState) {
        this.similaritiesState = similaritiesState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // Skips the body when the low two bits of the flags equal 2 and the composer allows
        // skipping; a skipped pass does not call fetch.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(924006434, flags, -1, "com.syrino.android.features.profile.screens.SimilaritiesContainer.<anonymous> (ProfileScreen.kt:1384)");
            }
            SimilaritiesState similaritiesState = this.similaritiesState;
            // The fetch runs during composition itself, so it is called again each time this body
            // recomposes while the state is still Empty. For any other state, only the dots are
            // drawn.
            if (similaritiesState instanceof SimilaritiesState.Empty) {
                ((SimilaritiesState.Empty) similaritiesState).getOnFetch().invoke();
            }
            // The dots are drawn with an empty model in every case that is not skipped.
            LoadingDotsComponentKt.LoadingDotsComponent(new LoadingDotsModel(null, null), null, composer, 6, 2);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Composable content that draws a medium primary button inside the similarities container. Its
 * label comes from a string resource, and its click action is an OnDismissAction built from the
 * captured similarities state. That action is remembered and rebuilt only when the state changes.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.syrino.android.features.profile.models.SimilaritiesState;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonModel;
import com.syrino.android.ui.compose.components.button.SimpleButtonSize;
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class SimilaritiesButtonLambda implements Function2 {
    /**
     * Only the click action built in invoke reads this state.
     */
    public final SimilaritiesState similaritiesState;

    public SimilaritiesButtonLambda(SimilaritiesState similaritiesState) {
        this.similaritiesState = similaritiesState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Declared before the branch but assigned only when the body is not skipped.
        String stringResource;
        Function0 onClick;
        Composer composer = (Composer) composerArg;
        int flags = ((Number) changedArg).intValue();
        // Skips the body when the low two bits of the flags equal 2 and the composer allows
        // skipping.
        if ((flags & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1401112602, flags, -1, "com.syrino.android.features.profile.screens.SimilaritiesContainer.<anonymous> (ProfileScreen.kt:1401)");
            }
            // The label is read from resources through the composer, so it follows the current
            // configuration.
            stringResource = StringResources_androidKt.stringResource(2131888100, composer, 6);
            composer.startReplaceGroup(-95642672);
            SimilaritiesState similaritiesState = this.similaritiesState;
            // composer.changed compares the new state with the remembered one using equals. A
            // state equal to the previous one keeps the old click action.
            boolean changed = composer.changed(similaritiesState);
            Object remembered = composer.rememberedValue();
            if (changed || remembered == Composer.Companion.getEmpty()) {
                // OnDismissAction captures the state together with the value 7; it is used here as
                // a no-argument click action.
                remembered = new OnDismissAction(similaritiesState, 7);
                composer.updateRememberedValue(remembered);
            }
            onClick = (Function0) remembered;
            composer.endReplaceGroup();
            // The model is given the label and the click action; its other fields are fixed here.
            SimpleButtonComponentKt.SimpleButtonComponent(new SimpleButtonModel(stringResource, false, null, null, false, onClick), new SimplePrimaryButtonStyle(SimpleButtonSize.Medium.INSTANCE), null, null, composer, 0, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}

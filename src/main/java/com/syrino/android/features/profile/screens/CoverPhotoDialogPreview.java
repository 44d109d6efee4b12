/*
 * Singleton composable body that builds a cover photo dialog once for its composition slot and
 * then renders it. On each call it skips if Compose reports nothing to redo. Otherwise it fetches
 * the remembered SmallDialog, creates it through buildCoverPhotoDialog on the first pass, and
 * calls Content on it. The work is wrapped in trace events while tracing is active.
 */
package com.syrino.android.features.profile.screens;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.ui.dialogs.compose.SmallDialog;

import app.chat.compose.ConversationScreenSemanticsCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class CoverPhotoDialogPreview implements Function2 {
    public static final CoverPhotoDialogPreview INSTANCE = new CoverPhotoDialogPreview();

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // When the low two bits of the flags equal 2 and the composer reports it may skip, the
        // whole group is skipped and nothing is rebuilt.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1511358022, intValue, -1, "com.syrino.android.features" +
                        ".profile.screens" +
                        ".ComposableSingletons$CoverPhotoDialogKt.lambda" +
                        "-1." +
                        "<anonymous> " +
                        "(CoverPhotoDialog.kt:225)");
            }
            composer.startReplaceGroup(-670011819);
            Object rememberedValue = composer.rememberedValue();
            // Empty marks a slot with nothing remembered yet, and only then is the dialog built
            // and stored. Later recompositions therefore reuse the same SmallDialog instance.
            if (rememberedValue == Composer.Companion.getEmpty()) {
                rememberedValue = CoverPhotoDialogKt.buildCoverPhotoDialog(new ConversationScreenSemanticsCallback(22));
                composer.updateRememberedValue(rememberedValue);
            }
            SmallDialog smallDialog = (SmallDialog) rememberedValue;
            composer.endReplaceGroup();
            smallDialog.Content(composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}

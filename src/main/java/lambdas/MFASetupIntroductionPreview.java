/*
 * A singleton composable lambda that renders MFASetupIntroductionScreen with three
 * ScreenSwitchAction callbacks, variants 25, 26 and 27. All three are kept in the composer's
 * remembered slots within one replace group. Later recompositions therefore get back the same
 * instances instead of new ones. The whole body is skipped when the flags report no change and the
 * composer can skip.
 */
package lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.ui.actions.ScreenSwitchAction;
import com.syrino.android.features.mfa.screens.MFASetupIntroductionScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MFASetupIntroductionPreview implements Function2 {
    public static final MFASetupIntroductionPreview INSTANCE = new MFASetupIntroductionPreview();

    public MFASetupIntroductionPreview() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // For example, changed 2 gives 2 & 3 = 2 and skips if the composer allows it, while
        // changed 1 always renders.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1258734169, changed, -1, "com.syrino.android.features.mfa.screens.ComposableSingletons$MFASetupIntroductionScreenKt.lambda-1.<anonymous> (MFASetupIntroductionScreen.kt:94)");
            }
            composer.startReplaceGroup(-312036630);
            Object next = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // The slot holds Empty only before anything is stored there. So the action is created
            // once and reused on later passes.
            if (next == companion.getEmpty()) {
                next = new ScreenSwitchAction(25);
                composer.updateRememberedValue(next);
            }
            Function0 function0 = (Function0) next;
            Object next2 = com.google.android.gms.internal.measurement.a_2.g(composer, -312035510);
            if (next2 == companion.getEmpty()) {
                next2 = new ScreenSwitchAction(26);
                composer.updateRememberedValue(next2);
            }
            Function0 function02 = (Function0) next2;
            Object next3 = com.google.android.gms.internal.measurement.a_2.g(composer, -312034358);
            if (next3 == companion.getEmpty()) {
                next3 = new ScreenSwitchAction(27);
                composer.updateRememberedValue(next3);
            }
            Function0 function03 = (Function0) next3;
            // Closes the replace group opened before the first remembered callback, after all
            // three slots have been read.
            composer.endReplaceGroup();
            // The three callbacks are passed in the order they were remembered.
            MFASetupIntroductionScreenKt.MFASetupIntroductionScreen(function0, function02, function03, composer, 438);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Singleton composable body that draws a pill button with theme spacing100 padding, a remembered
 * ScreenSwitchAction(1) as its click callback and a shared content lambda. That click action
 * returns Unit and does nothing else. The body follows the usual skip and trace pattern, and its
 * remember group must stay balanced between startReplaceGroup and endReplaceGroup.
 */
package app.ui.bindings;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import app.ui.actions.ScreenSwitchAction;

import com.syrino.android.app.theme.MNTheme;
import com.syrino.android.ui.components.ComposableSingletons$PillButtonKt;
import com.syrino.android.ui.components.PillButtonKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class PillButtonPreviewLambda implements Function2 {
    public static final PillButtonPreviewLambda INSTANCE = new PillButtonPreviewLambda();

    @Override
    public final Object invoke(Object o, Object o1) {
        Composer composer = (Composer) o;
        int num = ((Number) o1).intValue();
        // When the low bits equal 2 and the composer is skipping, nothing needs redrawing. In that
        // case the whole body is skipped, including the remember step.
        if ((num & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1603438049, num, -1, "com.syrino.android.ui.components.ComposableSingletons$PillButtonKt.lambda-2.<anonymous> (PillButton.kt:70)");
            }
            // padding_3ABfNKs applies one value to all four sides. The spacing comes from the
            // theme, read through the current composer.
            Modifier modifier = PaddingKt.padding_3ABfNKs(Modifier.Companion, MNTheme.INSTANCE.getSpaces(composer, 6).getSpacing100_D9Ej5fM());
            // The click callback is remembered so recompositions reuse the same instance.
            composer.startReplaceGroup(232551066);
            Object remembered = composer.rememberedValue();
            // The Empty sentinel marks a slot that has never been written. Only the first
            // composition therefore creates the action, and later compositions read the stored
            // one.
            if (remembered == Composer.Companion.getEmpty()) {
                remembered = new ScreenSwitchAction(1);
                composer.updateRememberedValue(remembered);
            }
            Function0 onClick = (Function0) remembered;
            // The replace group is closed before PillButton is emitted, so the remembered slot
            // stays separate from the button's own groups.
            composer.endReplaceGroup();
            PillButtonKt.PillButton(onClick, modifier, null, null, ComposableSingletons$PillButtonKt.INSTANCE.getLambda_1$app_drRachaelRelease(), composer, 24582, 12);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * A singleton composable lambda that renders MFASetupRequiredScreen with false as its first
 * argument. The callback is a ScreenCallbackFactory of variant 2, whose invoke only returns Unit.
 * That callback is remembered inside a replace group, so every recomposition hands the screen the
 * same instance.
 */
package lambdas;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.mfa.screens.MFASetupRequiredScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MFASetupRequiredPreview implements Function2 {
    public static final MFASetupRequiredPreview INSTANCE = new MFASetupRequiredPreview();

    public MFASetupRequiredPreview() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // The body is skipped only when the low two bits equal 2 and the composer is skipping. For
        // example, changed 3 gives 3 & 3 = 3 and always renders.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1531102343, changed, -1, "com.syrino.android.features.mfa.screens.ComposableSingletons$MFASetupRequiredScreenKt.lambda-1.<anonymous> (MFASetupRequiredScreen.kt:76)");
            }
            composer.startReplaceGroup(259102053);
            Object next = composer.rememberedValue();
            // Empty appears only until the first callback is stored, so one instance is created
            // and then reused.
            if (next == Composer.Companion.getEmpty()) {
                next = new ScreenCallbackFactory(2);
                composer.updateRememberedValue(next);
            }
            Function0 function0 = (Function0) next;
            composer.endReplaceGroup();
            MFASetupRequiredScreenKt.MFASetupRequiredScreen(false, function0, composer, 54);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}

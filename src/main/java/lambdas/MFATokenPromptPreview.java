/*
 * A singleton composable lambda that renders MFATokenPromptScreen with loading set to false. It
 * supplies a remembered TextFieldState and a scroll state from rememberScrollState. The three
 * callbacks are ScreenCallbackFactory variants 3, 4 and 5, each of which only returns Unit. The
 * text state and the callbacks live in the composer's slots, within two separate replace groups,
 * so they survive recomposition. The scroll state is remembered by rememberScrollState itself,
 * between those groups.
 */
package lambdas;

import androidx.compose.foundation.ScrollKt;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.syrino.android.features.mfa.screens.MFATokenPromptScreenKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class MFATokenPromptPreview implements Function2 {
    public static final MFATokenPromptPreview INSTANCE = new MFATokenPromptPreview();

    public MFATokenPromptPreview() {
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int changed = ((Number) obj2).intValue();
        // For example, changed 6 gives 6 & 3 = 2 and may skip, while changed 5 gives 1 and always
        // renders.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1298277337, changed, -1, "com.syrino.android.features.mfa.screens.ComposableSingletons$MFATokenPromptScreenKt.lambda-1.<anonymous> (MFATokenPromptScreen.kt:122)");
            }
            composer.startReplaceGroup(541803667);
            Object next = composer.rememberedValue();
            Composer.Companion companion = Composer.Companion;
            // Created only while the slot is Empty. Later compositions get the same TextFieldState
            // back, so its contents persist.
            if (next == companion.getEmpty()) {
                // Both constructor arguments take their defaults, since mask 3 sets bits 0 and 1.
                next = new TextFieldState(null, 0L, 3, null);
                composer.updateRememberedValue(next);
            }
            TextFieldState textFieldState = (TextFieldState) next;
            composer.endReplaceGroup();
            // The 0 goes with default mask 1, so rememberScrollState uses its own default initial
            // position.
            ScrollState scrollStateRememberScrollState = ScrollKt.rememberScrollState(0, composer, 0, 1);
            composer.startReplaceGroup(541811332);
            Object obj3 = composer.rememberedValue();
            // Same pattern as the text state: the variant 3 callback is built once and then
            // reused.
            if (obj3 == companion.getEmpty()) {
                obj3 = new ScreenCallbackFactory(3);
                composer.updateRememberedValue(obj3);
            }
            Function0 function0 = (Function0) obj3;
            Object next2 = com.google.android.gms.internal.measurement.a_2.g(composer, 541812452);
            if (next2 == companion.getEmpty()) {
                next2 = new ScreenCallbackFactory(4);
                composer.updateRememberedValue(next2);
            }
            Function0 function02 = (Function0) next2;
            Object next3 = com.google.android.gms.internal.measurement.a_2.g(composer, 541813604);
            if (next3 == companion.getEmpty()) {
                next3 = new ScreenCallbackFactory(5);
                composer.updateRememberedValue(next3);
            }
            Function0 function03 = (Function0) next3;
            // Closes the second group, opened with key 541811332, once all three callbacks have
            // been read.
            composer.endReplaceGroup();
            // The callbacks are passed in the order they were remembered: variant 3 first, then 4,
            // then 5.
            MFATokenPromptScreenKt.MFATokenPromptScreen(scrollStateRememberScrollState, textFieldState, false, function0, function02, function03, composer, 224688);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Calls ButtonContainerLayout with a simple button's captured arguments whenever it is invoked
 * with a Composer and a changed mask, unless the call can be skipped. The constructor stores the
 * arguments. When the mask's low two bits equal 2 and the composer is skipping, invoke skips to
 * the group end; otherwise it makes the call, wrapped in trace events while tracing is active.
 */
package ui.compose.button;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.ui.compose.components.button.ButtonContainerLayoutKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class SimpleButtonContent implements Function2 {
    public final boolean $active;
    public final Function0 $onClick;
    public final Function3 $content;
    public final Modifier $modifier;
    public final MutableInteractionSource $interactionSource;
    public final SimpleButtonStyle $style;
    public final boolean $enabled;

    public SimpleButtonContent(boolean enabled, boolean active, SimpleButtonStyle style, Function0 onClick, Function3 content, Modifier modifier, MutableInteractionSource interactionSource) {
        this.$enabled = enabled;
        this.$active = active;
        this.$style = style;
        this.$onClick = onClick;
        this.$content = content;
        this.$modifier = modifier;
        this.$interactionSource = interactionSource;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        final int intValue = ((Number) changedArg).intValue();
        // E.g. mask 6 has low bits 2, so a skipping composer skips; mask 7 has low bits 3 and
        // always makes the call.
        if ((intValue & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-252010792, intValue, -1, "com.syrino.android.ui.compose.components.button.SimpleButtonComponent.<anonymous> (SimpleButtonComponent.kt:114)");
            }
            // Both changed masks are 0 here; intValue only gates the skip and is passed to the
            // trace event.
            ButtonContainerLayoutKt.ButtonContainerLayout(this.$enabled, this.$active, this.$style, this.$onClick, this.$content, this.$modifier, this.$interactionSource, composer, 0, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}

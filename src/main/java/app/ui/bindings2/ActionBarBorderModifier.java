/*
 * A singleton three-argument composable. It takes a Modifier, the Composer and the changed flags,
 * and returns that modifier with a 1 dp border added. The border's colour and shape are read from
 * MNTheme during composition, so they follow the current theme. The helper call at the start is
 * paired with endReplaceGroup at the end.
 */
package app.ui.bindings2;

import androidx.compose.foundation.BorderKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.Dp;

import com.syrino.android.app.theme.MNTheme;

import helpers.ComposeModifierHelper;

import kotlin.jvm.functions.Function3;

public final class ActionBarBorderModifier implements Function3 {
    public static final ActionBarBorderModifier INSTANCE = new ActionBarBorderModifier();

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        Modifier modifier = (Modifier) obj;
        Composer composer = (Composer) obj2;
        int flags = ComposeModifierHelper.startModifierGroup((Number) obj3, modifier, "$this$conditional", composer, -1851548299);
        // Tracing only runs while a trace is in progress. This start is matched by the
        // traceEventEnd after the border is built.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1851548299, flags, -1, "com.syrino.android.features.feed.compose.actionbar.ActionBarComponent.<anonymous> (ActionBarComponent.kt:39)");
        }
        // The width is a fixed 1 dp, while colour and shape come from the theme at each call.
        Modifier modifierBorder = BorderKt.border_xT4_qwU(modifier, Dp.constructor_impl(1), MNTheme.INSTANCE.getColors(composer, 6).getBorder_0d7_KjU(), MNTheme.INSTANCE.getShapes(composer, 6).getLarge());
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the group before returning the new modifier. Returning without it would leave the
        // composer's group nesting unbalanced.
        composer.endReplaceGroup();
        return modifierBorder;
    }
}

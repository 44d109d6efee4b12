/*
 * Builds Modifier transformations that run inside composition: given a receiver Modifier, a
 * Composer and the changed flags, invoke returns a new or the same Modifier. Kind 0 adds
 * theme-based padding whose end side depends on condition; any other kind mirrors the modifier
 * horizontally when condition is true and the layout direction is right-to-left. Each branch
 * begins with ComposeModifierHelper.beginModifierGroup and ends with endReplaceGroup, with
 * optional trace events in between.
 */
package app.compose.lambdas;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.draw.ScaleKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.LayoutDirection;

import com.syrino.android.app.theme.MNTheme;

import app.compose.modifiers.ComposeModifierHelper;

import kotlin.jvm.functions.Function3;

public final class ModifierFactory implements Function3 {
    /**
     * For kind 0, true drops the end padding to zero; for any other kind, true allows mirroring.
     */
    public final boolean condition;
    public final int kind;

    public ModifierFactory(boolean z, int i) {
        this.kind = i;
        this.condition = z;
    }

    @Override
    public final Object invoke(Object receiver, Object composerArg, Object changedArg) {
        boolean condition = this.condition;
        Modifier modifier = (Modifier) receiver;
        Composer composer = (Composer) composerArg;
        switch (this.kind) {
            case 0: {
                int changed = ComposeModifierHelper.beginModifierGroup((Number) changedArg, modifier, "$this$conditional", composer, -669647412);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-669647412, changed, -1, "com.syrino.android.features.course.compose.components.CourseProgressComponent.<anonymous>.<anonymous>.<anonymous>.<anonymous> (CourseProgressComponent.kt:152)");
                }
                // Padding goes start, top, end, bottom; start, top and bottom all use the theme's
                // spacing200.
                float startPadding = MNTheme.INSTANCE.getSpaces(composer, 6).getSpacing200_D9Ej5fM();
                // The conditional theme read sits in its own replace group, so the composition
                // slots line up whether or not getSpaces runs.
                composer.startReplaceGroup(-503449872);
                // Example: condition true gives an end padding of 0 dp, and false gives the
                // theme's spacing100.
                float endPadding = condition ? Dp.constructor_impl(0) : MNTheme.INSTANCE.getSpaces(composer, 6).getSpacing100_D9Ej5fM();
                composer.endReplaceGroup();
                Modifier paddedModifier = PaddingKt.padding_qDBjuR0(modifier, startPadding, MNTheme.INSTANCE.getSpaces(composer, 6).getSpacing200_D9Ej5fM(), endPadding, MNTheme.INSTANCE.getSpaces(composer, 6).getSpacing200_D9Ej5fM());
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer.endReplaceGroup();
                return paddedModifier;
            }
            default: {
                int changed = ComposeModifierHelper.beginModifierGroup((Number) changedArg, modifier, "$this$composed", composer, 1689243839);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1689243839, changed, -1, "com.syrino.android.extensions.mirror.<anonymous> (Modifier.kt:167)");
                }
                composer.startReplaceGroup(642802303);
                // && skips reading LocalLayoutDirection when condition is false, which is why this
                // read is wrapped in its own replace group.
                boolean mirror = condition && composer.consume(CompositionLocalsKt.getLocalLayoutDirection()) == LayoutDirection.Rtl;
                composer.endReplaceGroup();
                // scale(-1, 1) flips the content horizontally and leaves the vertical axis alone;
                // with condition false or a left-to-right layout, the receiver is returned
                // unchanged.
                if (mirror) {
                    modifier = ScaleKt.scale(modifier, -1.0f, 1.0f);
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                }
                composer.endReplaceGroup();
                return modifier;
            }
        }
    }
}

/*
 * Replays a captured call to one of two button composables when invoked with a Composer and a
 * changed value. The first constructor records the arguments for ButtonContainerLayout and the
 * second those for SimpleButtonComponent, each fixing $variant, and invoke passes the stored
 * values back in the same order. The second invoke argument must be an Integer, since it is
 * unboxed, but its value is not used; the masks come from $changed and $changed1 instead.
 */
package ui.compose.button;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.ui.compose.components.button.ButtonContainerLayoutKt;
import com.syrino.android.ui.compose.components.button.ButtonStyle;
import com.syrino.android.ui.compose.components.button.SimpleButtonComponentKt;
import com.syrino.android.ui.compose.components.button.SimpleButtonStyle;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ButtonLayoutContent implements Function2 {
    // 0 recomposes ButtonContainerLayout, any other value SimpleButtonComponent
    public final int $variant;
    /**
     * Changed masks from the original call, replayed by invoke.
     */
    public final int $changed;
    public final int $changed1;
    public final boolean $enabled;
    public final ButtonStyle $style;
    public final Function3 $content;
    public final Function0 $onClick;
    public final boolean $active;
    public final Modifier $modifier;

    /**
     * Variant 0; parameters follow ButtonContainerLayout's order so invoke can pass them straight
     * through.
     */
    public ButtonLayoutContent(boolean enabled, boolean active, ButtonStyle style, Function0 onClick, Function3 content, Modifier modifier, MutableInteractionSource interactionSource, int changed, int changed1) {
        this.$variant = 0;
        this.$enabled = enabled;
        this.$active = active;
        this.$style = style;
        this.$onClick = onClick;
        this.$content = content;
        this.$modifier = modifier;
        this.$interactionSource = interactionSource;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    public final MutableInteractionSource $interactionSource;

    /**
     * Variant 1; takes a SimpleButtonStyle, which is what lets invoke cast $style back to that
     * type without failing.
     */
    public ButtonLayoutContent(Function3 content, Function0 onClick, SimpleButtonStyle style, Modifier modifier, boolean enabled, boolean active, MutableInteractionSource interactionSource, int changed, int changed1) {
        this.$variant = 1;
        this.$content = content;
        this.$onClick = onClick;
        this.$style = style;
        this.$modifier = modifier;
        this.$enabled = enabled;
        this.$active = active;
        this.$interactionSource = interactionSource;
        this.$changed = changed;
        this.$changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.$variant) {
            case 0: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                // Sets the lowest bit of $changed before updateChangedFlags, e.g. a captured 0b100
                // becomes 0b101; $changed1 is passed on as captured.
                ButtonContainerLayoutKt.ButtonContainerLayout(this.$enabled, this.$active, this.$style, this.$onClick, this.$content, this.$modifier, this.$interactionSource, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$changed1);
                return Unit.INSTANCE;
            }
            // Reached for variant 1, the only other value either constructor sets.
            default: {
                Composer composer = (Composer) composerArg;
                ((Integer) changedArg).intValue();
                SimpleButtonComponentKt.SimpleButtonComponent(this.$content, this.$onClick, (SimpleButtonStyle) this.$style, this.$modifier, this.$enabled, this.$active, this.$interactionSource, composer, RecomposeScopeImplKt.updateChangedFlags(this.$changed | 1), this.$changed1);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Turns one shared MaterialDynamicColors into one of several dynamic-color values, picked by the
 * selector fixed at construction. For most selectors apply ignores its argument and returns either
 * a color from the colors object or a ToneDeltaPair that binds two of its colors. Selector 4 and
 * the default read the argument as a DynamicScheme. Selector 4 returns a Double tone rather than a
 * color, so a caller must know which kind of result its selector produces.
 */
package app.color;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.android.material.color.utilities.ToneDeltaPair;
import com.google.android.material.color.utilities.TonePolarity;
import com.google.android.material.color.utilities.Variant;

import java.util.function.Function;

public final class DynamicColorMapper implements Function {
    public final MaterialDynamicColors materialColors;
    /**
     * Values 0 to 9 pick a fixed case; any other value falls to the default, which asks the colors
     * object for the scheme's highest surface.
     */
    public final int selector;

    public DynamicColorMapper(MaterialDynamicColors materialColors, int selector) {
        this.selector = selector;
        this.materialColors = materialColors;
    }

    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        switch (this.selector) {
            case 0:
                return this.materialColors.primaryFixed();
            case 1: {
                MaterialDynamicColors colors = this.materialColors;
                // Pairs tertiaryFixed with tertiaryFixedDim, keeping them 10 tone apart with the
                // first on the LIGHTER side; the final flag is true, as in the other fixed-color
                // pairs.
                return new ToneDeltaPair(colors.tertiaryFixed(), colors.tertiaryFixedDim(), 10.0d, TonePolarity.LIGHTER, true);
            }
            case 2:
                return this.materialColors.tertiary();
            case 3:
                return this.materialColors.error();
            case 4: {
                MaterialDynamicColors colors = this.materialColors;
                // The cast throws ClassCastException unless the argument is a DynamicScheme; the
                // same holds for the default case.
                DynamicScheme dynamicScheme = (DynamicScheme) obj;
                // Case 4 returns a tone, not a color. When a(...) holds, the tone is chosen
                // against primaryContainer's tone for a 4.5 contrast ratio. When b(...) holds, it
                // is 0 in dark and 100 in light. Otherwise it is 90 in dark and 10 in light.
                // MaterialDynamicColors' isFidelity and isMonochrome are private in 1.12.0: the same
                // checks of the scheme's variant are made here.
                if (dynamicScheme.variant == Variant.FIDELITY || dynamicScheme.variant == Variant.CONTENT) {
                    // The contrast target is the tone that primaryContainer resolves to in this
                    // same scheme, so both colors move together when the scheme changes.
                    return Double.valueOf(DynamicColor.foregroundTone(colors.primaryContainer().tone.apply(dynamicScheme).doubleValue(), 4.5d));
                }
                if (dynamicScheme.variant == Variant.MONOCHROME) {
                    return Double.valueOf(dynamicScheme.isDark ? 0.0d : 100.0d);
                }
                return Double.valueOf(dynamicScheme.isDark ? 90.0d : 10.0d);
            }
            case 5:
                return this.materialColors.primaryContainer();
            case 6: {
                MaterialDynamicColors colors = this.materialColors;
                return new ToneDeltaPair(colors.secondaryFixed(), colors.secondaryFixedDim(), 10.0d, TonePolarity.LIGHTER, true);
            }
            case 7: {
                MaterialDynamicColors colors = this.materialColors;
                return new ToneDeltaPair(colors.primaryFixed(), colors.primaryFixedDim(), 10.0d, TonePolarity.LIGHTER, true);
            }
            case 8: {
                MaterialDynamicColors colors = this.materialColors;
                return new ToneDeltaPair(colors.primaryFixed(), colors.primaryFixedDim(), 10.0d, TonePolarity.LIGHTER, true);
            }
            case 9: {
                MaterialDynamicColors colors = this.materialColors;
                // Unlike the fixed-color pairs, this one uses a delta of 15, NEARER polarity and a
                // false flag.
                return new ToneDeltaPair(colors.tertiaryContainer(), colors.tertiary(), 15.0d, TonePolarity.NEARER, false);
            }
            default:
                // Any selector outside 0 to 9 lands here, for example -1 or 42.
                return this.materialColors.highestSurface((DynamicScheme) obj);
        }
    }
}

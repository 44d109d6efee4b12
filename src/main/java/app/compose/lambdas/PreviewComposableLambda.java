/*
 * Captures the arguments for one of three composable calls and runs it when invoke is given a
 * Composer. kind picks the call: 0 draws a table-of-contents item body, 1 a text field's content,
 * and any other value the title with a back arrow. tappedPosition supplies the changed flags, and
 * skinTonePreference is forwarded as the last int argument.
 */
package app.compose.lambdas;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;
import com.syrino.android.ui.compose.components.textfield.TextFieldComponentKt;
import com.syrino.android.ui.compose.components.title.ColorStyle;
import com.syrino.android.ui.compose.components.title.TitleComponentKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PreviewComposableLambda implements Function2 {
    public final int kind;
    /**
     * Holds the call's object argument, whatever its name suggests: a TableOfContentsItemModel for
     * kind 0, a Modifier for kind 1 and a ColorStyle otherwise.
     */
    public final Object normalColors;
    public final int skinTonePreference;
    public final int tappedPosition;
    /**
     * Boolean argument of every call, passed second for kind 0 and first for the other kinds.
     */
    public final boolean useMaterialColor;

    public PreviewComposableLambda(boolean z, Object obj, int i, int i2, int i3) {
        this.kind = i3;
        this.useMaterialColor = z;
        this.normalColors = obj;
        this.tappedPosition = i;
        this.skinTonePreference = i2;
    }

    /**
     * Sets kind to 0, so this overload always builds the table-of-contents item call; the other
     * constructor can build any kind, including 0.
     */
    public PreviewComposableLambda(TableOfContentsItemModel tableOfContentsItemModel, boolean z, int i, int i2) {
        this.kind = 0;
        this.normalColors = tableOfContentsItemModel;
        this.useMaterialColor = z;
        this.tappedPosition = i;
        this.skinTonePreference = i2;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // Flags come from tappedPosition with bit 0 set, so 4 becomes 5.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.tappedPosition | 1);
        int skinTonePreference = this.skinTonePreference;
        boolean useMaterialColor = this.useMaterialColor;
        Object normalColors = this.normalColors;
        int kind = this.kind;
        // The changed argument is unboxed below but unused, so it must be a non-null Integer.
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        switch (kind) {
            case 0:
                float itemDimension = TableOfContentsItemComponentKt.ItemDimension;
                TableOfContentsItemComponentKt.ItemContent((TableOfContentsItemModel) normalColors, useMaterialColor, composer, updateChangedFlags, skinTonePreference);
                return Unit.INSTANCE;
            case 1:
                MutableInteractionSource interactionSource = TextFieldComponentKt.DefaultInteractionSource;
                TextFieldComponentKt.TextFieldContent(useMaterialColor, (Modifier) normalColors, composer, updateChangedFlags, skinTonePreference);
                return Unit.INSTANCE;
            default:
                TitleComponentKt.TitleWithBackArrowForPreview(useMaterialColor, (ColorStyle) normalColors, composer, updateChangedFlags, skinTonePreference);
                return Unit.INSTANCE;
        }
    }
}

/*
 * Stores four object arguments, a long and the changed flags for one of two composable calls, and
 * runs that call when invoke is given a Composer. Kind 0 draws a table-of-contents item icon, and
 * any other kind shows an emoji variant popup. The same four object fields feed both calls in the
 * same order, so what each holds depends on kind.
 */
package app.compose.lambdas;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.app.models.images.ImageResourceId;
import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;
import com.syrino.android.features.reactions.components.EmojiVariantPopupKt;
import com.syrino.android.features.reactions.data.Emoji;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class TableOfContentsIconLambda implements Function2 {
    /**
     * Passed as the long argument to both calls, just before the Composer.
     */
    public final long accentColor;
    public final int kind;
    /**
     * By kind: source is the TableOfContentsItemModel or the Emoji, target the RoundedCornerShape
     * or the List of variants, sources the ImageResourceId or a Function0, and onToggleSkinTone
     * the Modifier or a Function1.
     */
    public final Object onToggleSkinTone;
    public final int skinTonePreference;
    public final Object source;
    public final Object sources;
    public final Object target;

    public TableOfContentsIconLambda(Object source, Object target, Object sources, Object onToggleSkinTone, long accentColor, int skinTonePreference, int i) {
        this.kind = i;
        this.source = source;
        this.target = target;
        this.sources = sources;
        this.onToggleSkinTone = onToggleSkinTone;
        this.accentColor = accentColor;
        this.skinTonePreference = skinTonePreference;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // skinTonePreference serves only as the changed flags, with bit 0 set, so 2 becomes 3;
        // neither call takes a further int after the flags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.skinTonePreference | 1);
        Object onToggleSkinTone = this.onToggleSkinTone;
        Object sources = this.sources;
        Object target = this.target;
        Object source = this.source;
        int kind = this.kind;
        long accentColor = this.accentColor;
        // The runtime's changed argument is unboxed below and ignored, so it must be a non-null
        // Integer.
        Composer composer = (Composer) composerArg;
        ((Integer) changed).intValue();
        switch (kind) {
            case 0:
                float itemDimension = TableOfContentsItemComponentKt.ItemDimension;
                TableOfContentsItemComponentKt.ItemIcon((TableOfContentsItemModel) source, (RoundedCornerShape) target, (ImageResourceId) sources, (Modifier) onToggleSkinTone, accentColor, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                EmojiVariantPopupKt.EmojiVariantPopup_iMpwUMs((Emoji) source, (List) target, (Function0) sources, (Function1) onToggleSkinTone, accentColor, composer, updateChangedFlags);
                return Unit.INSTANCE;
        }
    }
}

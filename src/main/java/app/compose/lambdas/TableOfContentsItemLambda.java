/*
 * Holds the arguments for a table-of-contents item thumbnail and draws it each time invoke is
 * given a Composer. There is no kind switch: every invoke makes the same ItemThumbnail call with
 * the stored model, bottom corner shape, modifier and background colour.
 */
package app.compose.lambdas;

import androidx.compose.foundation.shape.RoundedCornerShape;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;

import com.syrino.android.features.course.compose.components.TableOfContentsItemComponentKt;
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TableOfContentsItemLambda implements Function2 {
    public final Modifier applyToThumbnail;
    public final long backgroundColor;
    public final RoundedCornerShape bottomCornerShape;
    /**
     * Used only as the stored changed flags; invoke sets bit 0 before forwarding them.
     */
    public final int skinTonePreference;
    public final TableOfContentsItemModel variants;

    public TableOfContentsItemLambda(TableOfContentsItemModel tableOfContentsItemModel, RoundedCornerShape roundedCornerShape, Modifier modifier, long backgroundColor, int i) {
        this.variants = tableOfContentsItemModel;
        this.bottomCornerShape = roundedCornerShape;
        this.applyToThumbnail = modifier;
        this.backgroundColor = backgroundColor;
        this.skinTonePreference = i;
    }

    @Override
    public final Object invoke(Object composerArg, Object changed) {
        // The cast and getClass call below reject a null or non-Integer changed argument with an
        // exception, but its value is never used.
        Composer composer = (Composer) composerArg;
        ((Integer) changed).getClass();
        // Example: stored flags of 0 become 1, and 8 become 9, before updateChangedFlags.
        int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.skinTonePreference | 1);
        Modifier modifier = this.applyToThumbnail;
        long backgroundColor = this.backgroundColor;
        TableOfContentsItemComponentKt.ItemThumbnail(this.variants, this.bottomCornerShape, modifier, backgroundColor, composer, updateChangedFlags);
        return Unit.INSTANCE;
    }
}

/*
 * Replays the heading text of a small dialog. It captures the dialog scope, an MNString and the
 * caller's changed bits, and invoke passes them with the received composer to Title when variant
 * is 0 or to Subtitle otherwise.
 */
package callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class TitleOrSubtitleContent implements Function2 {
    public final int changed;
    public final MNString text;
    public final BaseSmallDialogScopeImpl dialogScope;
    // 0 renders the title, anything else the subtitle
    public final int variant;

    public TitleOrSubtitleContent(BaseSmallDialogScopeImpl dialogScope, MNString text, int changedBits, int variant) {
        this.variant = variant;
        this.dialogScope = dialogScope;
        this.text = text;
        this.changed = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0: {
                // The Integer argument is cast and unboxed without its value being used, so a null
                // or non-Integer there throws first.
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Bit 0 is forced on, so saved bits 2 become 3 before updateChangedFlags is
                // applied.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.dialogScope.Title(this.text, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // Subtitle receives the same text and flags handling as Title, and only the called
                // method differs.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.dialogScope.Subtitle(this.text, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}

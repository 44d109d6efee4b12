/*
 * Uses the same replay pattern as ActionOrGutterContent for a button that has no enabled flag. It
 * captures the dialog scope, label, click handler and changed bits, and invoke forwards them with
 * the composer to Action for variant 0 or to GutterActions otherwise.
 */
package callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionOrGutterContent2 implements Function2 {
    public final int changed;
    public final Function0 onAction;
    public final MNString text;
    public final BaseSmallDialogScopeImpl dialogScope;
    // 0 renders a single action, anything else gutter actions
    public final int variant;

    public ActionOrGutterContent2(BaseSmallDialogScopeImpl dialogScope, MNString text, Function0 onAction, int changedBits, int variant) {
        this.variant = variant;
        this.dialogScope = dialogScope;
        this.text = text;
        this.onAction = onAction;
        this.changed = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0: {
                // The Integer argument is only cast and unboxed, and the saved changed field
                // supplies the flags instead.
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                // The saved bits get their lowest bit set before updateChangedFlags, so 0 becomes
                // 1 and 5 stays 5.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.dialogScope.Action(this.text, this.onAction, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                // This calls the GutterActions method without an enabled argument, which is a
                // different method from the one ActionOrGutterContent calls with five arguments.
                this.dialogScope.GutterActions(this.text, this.onAction, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}

/*
 * Captures the arguments of one BaseSmallDialogScopeImpl button composable so Compose can replay
 * it later through the Function2 interface, which supplies a Composer and an Integer. The
 * constructor stores the dialog scope, label, click handler, enabled flag and the caller's changed
 * bits. invoke forwards them with the received composer to GutterActions or Action, chosen by
 * variant. All fields are final, so every invocation repeats the same call.
 */
package callbacks2;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import com.syrino.android.app.models.strings.MNString;
import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ActionOrGutterContent implements Function2 {
    /**
     * Changed bits from the original call. invoke sets bit 0 on a copy before passing them on, so
     * for example 6 becomes 7.
     */
    public final int changed;
    public final Function0 onAction;
    public final MNString text;
    public final boolean enabled;
    public final BaseSmallDialogScopeImpl dialogScope;
    // 0 and 1 render gutter actions, anything else a single action
    public final int variant;

    public ActionOrGutterContent(BaseSmallDialogScopeImpl dialogScope, MNString text, Function0 onAction, boolean enabled, int changedBits, int variant) {
        this.variant = variant;
        this.enabled = enabled;
        this.dialogScope = dialogScope;
        this.text = text;
        this.onAction = onAction;
        this.changed = changedBits;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.variant) {
            case 0: {
                // The second Function2 argument is cast to Integer and unboxed, but its value is
                // not used. A null or non-Integer there throws before the dialog scope is called.
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.dialogScope.GutterActions(this.text, this.onAction, this.enabled, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.dialogScope.GutterActions(this.text, this.onAction, this.enabled, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
            default: {
                Composer composer = (Composer) composerObject;
                ((Integer) changedObject).intValue();
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
                this.dialogScope.Action(this.text, this.onAction, this.enabled, composer, updateChangedFlags);
                return Unit.INSTANCE;
            }
        }
    }
}

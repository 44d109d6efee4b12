/*
 * Wraps a dialog click handler as a Function0. invoke runs the captured action and then, when
 * dismissOnRun is true, calls dismiss on the captured dialog scope before returning Unit.
 */
package callbacks2;

import com.syrino.android.ui.dialogs.compose.BaseSmallDialogScopeImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class DismissAfterAction implements Function0 {
    public final Function0 action;
    /**
     * When false, invoke runs the action and never calls dismiss.
     */
    public final boolean dismissOnRun;
    public final BaseSmallDialogScopeImpl dialogScope;
    // Selects the branch taken by invoke(); all branches behave the same
    public final int variant;

    public DismissAfterAction(Function0 action, boolean dismissOnRun, BaseSmallDialogScopeImpl dialogScope, int variant) {
        this.variant = variant;
        this.action = action;
        this.dismissOnRun = dismissOnRun;
        this.dialogScope = dialogScope;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // The action runs first, so dismiss happens only after it returns. If the action
                // throws, the exception propagates and dismiss is not reached.
                this.action.invoke();
                if (this.dismissOnRun) {
                    this.dialogScope.dismiss();
                }
                return Unit.INSTANCE;
            case 1:
                this.action.invoke();
                if (this.dismissOnRun) {
                    this.dialogScope.dismiss();
                }
                return Unit.INSTANCE;
            case 2:
                this.action.invoke();
                if (this.dismissOnRun) {
                    this.dialogScope.dismiss();
                }
                return Unit.INSTANCE;
            default:
                this.action.invoke();
                if (this.dismissOnRun) {
                    this.dialogScope.dismiss();
                }
                return Unit.INSTANCE;
        }
    }
}

/*
 * Wraps a small dialog scope in a Function0, so that closing it can be passed along as a plain
 * callback. Invoking it always ends by calling dismiss on that one scope and returning Unit.
 */
package app.automation.dialogs;

import com.syrino.android.features.automations.dialogs.AutomationOnScreenDialog;
import com.syrino.android.ui.dialogs.compose.SmallDialogScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Every variant dismisses the given dialog scope.
public final class DialogDismissAction implements Function0 {
    public final int variant;
    public final SmallDialogScope scope;

    /**
     * The reference is stored as given, so dismiss acts on the very scope the caller built the
     * dialog with.
     */
    public DialogDismissAction(SmallDialogScope smallDialogScope, int variant) {
        this.variant = variant;
        this.scope = smallDialogScope;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                // Variants 0 and 1 first read the AutomationOnScreenDialog companion. That read
                // alone does not change what is dismissed or returned.
                AutomationOnScreenDialog.Companion companion = AutomationOnScreenDialog.Companion;
                this.scope.dismiss();
                return Unit.INSTANCE;
            }
            case 1: {
                AutomationOnScreenDialog.Companion companion = AutomationOnScreenDialog.Companion;
                this.scope.dismiss();
                return Unit.INSTANCE;
            }
            default:
                this.scope.dismiss();
                return Unit.INSTANCE;
        }
    }
}

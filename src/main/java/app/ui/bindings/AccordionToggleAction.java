/*
 * Runs one of two accordion transitions as an MNAction and then calls the wrapped follow-up
 * action. Kind 0 expands the host component, and every other kind clears its child views and
 * collapses it. In both branches the expanded flag is updated before the component's own callback
 * and the wrapped action run, so those callbacks observe the new state.
 */
package app.ui.bindings;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.ui.components.AccordionHostComponent;

import java.io.Serializable;

public final class AccordionToggleAction implements MNAction, Serializable {
    public final MNAction action;
    public final AccordionHostComponent component;
    // 0 expands the accordion, anything else collapses it.
    public final int kind;

    public AccordionToggleAction(AccordionHostComponent accordionHostComponent, MNAction mNAction, int i) {
        this.kind = i;
        this.component = accordionHostComponent;
        this.action = mNAction;
    }

    @Override
    public final void runThrows() {
        switch (this.kind) {
            // The order matters here. The flag is set first, then the component's expand callback
            // runs with the component, and then the chained action runs.
            case 0:
                AccordionHostComponent component = this.component;
                MNAction action = this.action;
                component.expanded = true;
                MNCallback.safeInvoke(component.expandCallback, component);
                MNCallback.safeInvoke(action);
                return;
            default:
                // Child views are cleared before the flag flips, so the collapse callback sees a
                // host that is already emptied and marked collapsed.
                AccordionHostComponent component2 = this.component;
                MNAction action2 = this.action;
                component2.clearChildrenViews();
                component2.expanded = false;
                MNCallback.safeInvoke(component2.collapseCallback, component2);
                MNCallback.safeInvoke(action2);
                return;
        }
    }
}

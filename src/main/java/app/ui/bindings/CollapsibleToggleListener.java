/*
 * Click handler that flips a collapsible container between its expanded and collapsed states on
 * each click of the bound view.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.ui.components.CollapsibleContainerComponent;

public final class CollapsibleToggleListener implements View.OnClickListener {
    public final CollapsibleContainerComponent component;
    // Both variants toggle the container.
    public final int kind;

    public CollapsibleToggleListener(CollapsibleContainerComponent collapsibleContainerComponent, int i) {
        this.kind = i;
        this.component = collapsibleContainerComponent;
    }

    @Override
    public final void onClick(View view) {
        CollapsibleContainerComponent component = this.component;
        switch (this.kind) {
            case 0:
                CollapsibleContainerComponent.Companion companion = CollapsibleContainerComponent.Companion;
                // The target state is the inverse of the model's flag as read at click time, so
                // repeated clicks alternate. For example, if expanded is true the call is
                // toggleExpansion(false), and the next click calls toggleExpansion(true).
                component.toggleExpansion(!component.getModel().isExpanded());
                return;
            default:
                CollapsibleContainerComponent.Companion companion2 = CollapsibleContainerComponent.Companion;
                component.toggleExpansion(!component.getModel().isExpanded());
                return;
        }
    }
}

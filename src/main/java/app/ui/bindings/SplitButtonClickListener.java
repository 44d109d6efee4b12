/*
 * Routes clicks on a split button to its primary or its secondary listener depending on kind,
 * passing the component itself to that listener.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.ui.components.SplitButtonComponent;

public final class SplitButtonClickListener implements View.OnClickListener {
    public final SplitButtonComponent component;
    // 0 handles the primary part of the button, anything else the secondary part.
    public final int kind;

    public SplitButtonClickListener(SplitButtonComponent splitButtonComponent, int i) {
        this.kind = i;
        this.component = splitButtonComponent;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                SplitButtonComponent component = this.component;
                // A click is passed on only when that side's listener is set and the button model
                // is enabled. Both sides read the same buttonModel, so disabling it blocks the
                // primary and secondary listeners alike.
                if (component.primaryClickListener != null && component.buttonModel.isEnabled()) {
                    component.primaryClickListener.accept(component);
                }
                return;
            }
            default: {
                SplitButtonComponent component = this.component;
                if (component.secondaryClickListener != null && component.buttonModel.isEnabled()) {
                    component.secondaryClickListener.accept(component);
                }
                return;
            }
        }
    }
}

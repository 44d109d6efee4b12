/*
 * Runs the wrapped UiActionRunner on each click. Both kind branches call run and the clicked View
 * is ignored, so kind makes no observable difference here.
 */
package app.ui.bindings;

import android.view.View;

import app.callbacks2.UiActionRunner;

public final class RunnableClickListener implements View.OnClickListener {
    public final UiActionRunner action;
    // Selects which variant of the click handling runs.
    public final int kind;

    public RunnableClickListener(UiActionRunner uiActionRunner, int i) {
        this.kind = i;
        this.action = uiActionRunner;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                action.run();
                return;
            default:
                action.run();
                return;
        }
    }
}

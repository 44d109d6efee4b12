/*
 * Handles clicks on parts of a legacy text input component, reading the component's model only
 * when a click arrives.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.app.callbacks.MNCallback;
import com.syrino.android.ui.components.LegacyEditComponent;

public final class LegacyEditClearListener implements View.OnClickListener {
    public final LegacyEditComponent component;
    // 0 reports a click on the error text, anything else clears the input.
    public final int kind;

    public LegacyEditClearListener(LegacyEditComponent legacyEditComponent, int i) {
        this.kind = i;
        this.component = legacyEditComponent;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                LegacyEditComponent component = this.component;
                // The error callback fires only if the field is enabled and currently has error
                // text. A disabled field, or one without error text, does nothing on this click.
                if (component.getModel().isEnabled() && component.getModel().getHasErrorText()) {
                    MNCallback.safeInvoke(component.errorTextClickListener, component);
                }
                return;
            }
            default:
                // Clearing the input does not check whether the field is enabled, unlike the
                // error-text branch.
                this.component.getInputEditText().clear();
                return;
        }
    }
}

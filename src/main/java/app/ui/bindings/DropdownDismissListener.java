/*
 * Sets the component's popupWindow field to null when the popup is dismissed, so after a dismissal
 * the component no longer references that window.
 */
package app.ui.bindings;

import android.widget.PopupWindow;

import com.syrino.android.ui.components.DropdownComponent;

public final class DropdownDismissListener implements PopupWindow.OnDismissListener {
    public final DropdownComponent component;

    public DropdownDismissListener(DropdownComponent dropdownComponent) {
        this.component = dropdownComponent;
    }

    @Override
    public final void onDismiss() {
        this.component.popupWindow = null;
    }
}

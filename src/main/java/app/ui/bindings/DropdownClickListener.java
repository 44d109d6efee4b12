/*
 * Click handler that opens the dropdown of the component it was built with, every time the bound
 * view is clicked.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.ui.components.DropdownComponent;

public final class DropdownClickListener implements View.OnClickListener {
    public final DropdownComponent component;
    // Both variants open the dropdown.
    public final int kind;

    public DropdownClickListener(DropdownComponent dropdownComponent, int i) {
        this.kind = i;
        this.component = dropdownComponent;
    }

    @Override
    public final void onClick(View view) {
        DropdownComponent dropdownComponent = this.component;
        switch (this.kind) {
            case 0:
                DropdownComponent.Companion companion = DropdownComponent.Companion;
                // Each click calls openDropdown again. This listener keeps no state of its own
                // about whether the dropdown is already open, so any such check rests with the
                // component.
                dropdownComponent.openDropdown();
                return;
            default:
                DropdownComponent.Companion companion2 = DropdownComponent.Companion;
                dropdownComponent.openDropdown();
                return;
        }
    }
}

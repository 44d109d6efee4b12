/*
 * Turns Android's context-menu creation event into a long-click signal on the menu item's model,
 * passing the component itself. It adds no entries to the supplied ContextMenu, and the menu, view
 * and info arguments are not read.
 */
package app.ui.bindings;

import android.view.ContextMenu;
import android.view.View;

import com.syrino.android.ui.components.MenuItemComponent;

public final class ComponentContextMenuListener implements View.OnCreateContextMenuListener {
    public final MenuItemComponent component;

    public ComponentContextMenuListener(MenuItemComponent menuItemComponent) {
        this.component = menuItemComponent;
    }

    @Override
    public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
        MenuItemComponent component = this.component;
        component.getModel().signalLongClickListener(component);
    }
}

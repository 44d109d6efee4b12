/*
 * Reports a click on one icon of an icon group to the component's icon click listener. It passes
 * the component and the two indexes that were captured when this listener was built.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.app.callbacks.MNTriConsumer;
import com.syrino.android.ui.components.IconGroupComponent;

public final class IconGroupClickListener implements View.OnClickListener {
    public final IconGroupComponent component;
    public final int firstIndex;
    public final int secondIndex;

    public IconGroupClickListener(IconGroupComponent iconGroupComponent, int i, int i2) {
        this.component = iconGroupComponent;
        this.firstIndex = i;
        this.secondIndex = i2;
    }

    @Override
    public final void onClick(View view) {
        IconGroupComponent component = this.component;
        // Clicks are dropped while the model is disabled or when no icon click listener is set.
        // Both conditions are read at click time, so a listener set after binding still takes
        // effect.
        if (component.getModel().isEnabled()) {
            MNTriConsumer listener = component.getIconClickListener();
            if (listener != null) {
                listener.accept(component, this.firstIndex, this.secondIndex);
            }
        }
    }
}

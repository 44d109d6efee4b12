/*
 * Handles a click on a live item by flipping the collapsed state of that item's model, with the
 * index set at construction choosing which argument toggleCollapsed receives.
 */
package app.live;

import android.view.View;

import com.syrino.android.features.live.components.GlobalLiveItemComponent;
import com.syrino.android.features.live.components.GlobalLiveItemModel;
import com.syrino.android.ui.components.todo.base.BaseComponent;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public final class CollapseToggleClickListener implements View.OnClickListener
{
    public final GlobalLiveItemComponent component;
    public final int index;

    @Override
    public void onClick(View v) {
        BaseComponent component = this.component;
        // Index 0 passes false, and every other index, negative ones included, passes true.
        switch (this.index) {
            case 0: {
                ((GlobalLiveItemModel) component.getModel()).toggleCollapsed(false);
                break;
            }
            default: {
                ((GlobalLiveItemModel) component.getModel()).toggleCollapsed(true);
            }
        }
    }
}

/*
 * Click handler that pages a recycler of avatars sideways by one visible width. Kind 0 scrolls
 * left and any other kind scrolls right. The page distance is the recycler width minus the edge
 * padding counted on both sides.
 */
package app.ui.bindings;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.ui.components.AvatarBarComponent;
import com.syrino.android.ui.views.recycler.MNRecyclerView;

public final class AvatarBarScrollListener implements View.OnClickListener {
    public final AvatarBarComponent component;
    public final MNRecyclerView view;
    // 0 scrolls back by one page, anything else scrolls forward.
    public final int kind;

    public AvatarBarScrollListener(MNRecyclerView mNRecyclerView, AvatarBarComponent avatarBarComponent, int i) {
        this.kind = i;
        this.view = mNRecyclerView;
        this.component = avatarBarComponent;
    }

    @Override
    public final void onClick(View view) {
        RecyclerView recyclerView = this.view;
        AvatarBarComponent component = this.component;
        switch (this.kind) {
            case 0:
                AvatarBarComponent.Companion companion = AvatarBarComponent.Companion;
                // For example, a width of 1080 and an edge padding of 24 give a scroll of -(1080 -
                // 48) = -1032 pixels horizontally, with no vertical movement.
                recyclerView.smoothScrollBy(-(component.getBinding().recycler.getWidth() - ((Number) component.edgePadding.getValue()).intValue() * 2), 0);
                return;
            // This uses the same distance with a positive sign, moving right. The width is read on
            // every click, so layout size changes are reflected.
            default:
                AvatarBarComponent.Companion companion2 = AvatarBarComponent.Companion;
                recyclerView.smoothScrollBy(component.getBinding().recycler.getWidth() - ((Number) component.edgePadding.getValue()).intValue() * 2, 0);
                return;
        }
    }
}

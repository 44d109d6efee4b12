/*
 * Forwards a click on one avatar to the model of the holder's component. If the listener was built
 * with skipClick set, the click is ignored.
 */
package app.ui.bindings;

import android.view.View;

import com.syrino.android.data.models.shared.Avatar;

public final class AvatarClickListener implements View.OnClickListener {
    public final boolean skipClick;
    public final SeeMoreHolder holder;
    public final Avatar avatar;

    public AvatarClickListener(boolean skipClick, SeeMoreHolder seeMoreHolder, Avatar avatar) {
        this.skipClick = skipClick;
        this.holder = seeMoreHolder;
        this.avatar = avatar;
    }

    @Override
    public final void onClick(View view) {
        // The holder's component and its model are looked up at click time, not at construction.
        if (!this.skipClick) {
            this.holder.component.getModel().signalAvatarClick(this.avatar);
        }
    }
}

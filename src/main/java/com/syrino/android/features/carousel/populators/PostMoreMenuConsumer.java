/*
 * Handles the value that the root more menu returns for a discovery post card. It reaches the
 * adapter and the card's holder through the stored MoreMenuClickListener and its populator.
 * Results other than the three handled actions do nothing.
 */
package com.syrino.android.features.carousel.populators;

import com.syrino.android.app.callbacks.MNConsumer;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.features.feed.screens.PostFragment;
import com.syrino.android.models.utils.MoreMenuResult;

import java.io.Serializable;

public final class PostMoreMenuConsumer implements MNConsumer, Serializable
{
    public final MoreMenuClickListener moreMenuListener;
    public final PostCard card;

    public PostMoreMenuConsumer(MoreMenuClickListener moreMenuListener, PostCard card)
    {
        this.moreMenuListener = moreMenuListener;
        this.card = card;
    }

    @Override
    public final void acceptThrows(Object p0)
    {
        // The argument must be a MoreMenuResult, or this cast throws ClassCastException.
        MoreMenuResult result = (MoreMenuResult) p0;
        int menuAction = result.getMenuAction();
        // Action 6 opens the post; actions 7 and 8 drop the card from the carousel
        if (menuAction != 6)
        {
            if (menuAction == 7 || menuAction == 8)
            {
                DiscoveryCardBasePopulator populator = this.moreMenuListener.populator;
                // The position is read when the result arrives, not when the menu opened, so it
                // accounts for any earlier removals. The item is dropped from the adapter's data
                // before notifyItemRemoved, which keeps the item count in line with the
                // notification.
                int adapterPosition = populator.mHolder.getAdapterPosition();
                populator.mAdapter.removeItem(adapterPosition);
                populator.mAdapter.notifyItemRemoved(adapterPosition);
            }
        }
        else
        {
            PostFragment.fromPostCard(this.card).show();
        }
    }
}

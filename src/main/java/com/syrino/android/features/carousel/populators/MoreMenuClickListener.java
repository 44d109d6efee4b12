/*
 * Handles taps on a discovery card's more button. Each tap builds a PostCard from the post's data
 * and opens the root more menu, with a consumer that links back to this listener and, through it,
 * to the populator and its adapter.
 */
package com.syrino.android.features.carousel.populators;

import android.view.View;

import com.syrino.android.data.models.Post;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.utils.DialogUtil;

public final class MoreMenuClickListener implements View.OnClickListener
{
    public final DiscoveryCardBasePopulator populator;
    public final Post post;

    public MoreMenuClickListener(DiscoveryCardBasePopulator populator, Post post)
    {
        this.populator = populator;
        this.post = post;
    }

    @Override
    public final void onClick(View it)
    {
        // A new PostCard is built on every tap, so the menu reflects the post data as it is at
        // that moment.
        PostCard card = PostCard.create(this.post.postData);
        DialogUtil.showRootMoreMenu(it.getContext(), card, -1, new PostMoreMenuConsumer(this, card));
    }
}

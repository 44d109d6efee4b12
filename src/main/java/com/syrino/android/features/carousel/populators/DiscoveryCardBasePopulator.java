/*
 * Shared base for binding discovery carousel cards. It keeps the adapter, the hosting fragment and
 * the view holder, and it serves the fragment's lifecycle and the item view's context through
 * ContextResolver. The populateBottom overloads fill a card's bottom bar, one for post cards and
 * one for space cards. The setClickHandler overloads attach a newly built listener to each given
 * view. The holder must match the subclass's type T, and each populateBottom overload casts it
 * further to the adapter's BottomViewHolder or FlexSpaceViewHolder, so call each one only for
 * holders of that kind.
 */
package com.syrino.android.features.carousel.populators;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.R;
import com.syrino.android.app.models.spaces.api.FlexSpace;
import com.syrino.android.app.time.TimeWizard;
import com.syrino.android.contexts.ContextResolver;
import com.syrino.android.data.json.space.NetworkData;
import com.syrino.android.data.models.Post;
import com.syrino.android.extensions.StringKt;
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter;
import com.syrino.android.features.carousel.views.DiscoveryBottomView;
import com.syrino.android.features.feed.models.PostCard;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.ViewHelper;

import postclicks.PostClickListener;

public abstract class DiscoveryCardBasePopulator<T extends RecyclerView.ViewHolder>
        implements ContextResolver
{
    protected final DiscoveryCardAdapter mAdapter;
    protected final MBFragment           mFragment;
    protected final T                    mHolder;

    public DiscoveryCardBasePopulator(DiscoveryCardAdapter adapter, MBFragment fragment, RecyclerView.ViewHolder holder)
    {
        mAdapter = adapter;
        mFragment = fragment;
        // This cast to T is unchecked because of generic erasure, so a holder of the wrong type
        // does not fail here but only where a member of T is first used.
        mHolder = (T) holder;
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle()
    {
        return mFragment.getLifecycle();
    }

    @NonNull
    @Override
    public Context getViewContext()
    {
        return mHolder.itemView.getContext();
    }

    public void populateBottom(Post post)
    {
        DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.BottomViewHolder) mHolder).bottomView;
        ViewHelper.showViews(bottomView);

        PostCard card = PostCard.create(post.postData);
        // The card's contrast style picks the bar style. THEME also gives the view the context
        // space's override theme before switching style, and any value other than DARK or THEME
        // falls back to LIGHT.
        switch (card.getContrastStyle())
        {
            case DARK -> bottomView.setStyle(DiscoveryBottomView.Style.DARK);
            case THEME -> {
                bottomView.setThemeContext(card.getContextSpace().getOverrideTheme());
                bottomView.setStyle(DiscoveryBottomView.Style.THEME);
            }
            default -> bottomView.setStyle(DiscoveryBottomView.Style.LIGHT);
        }
        bottomView.showMoreMenu(true);
        // The more button's listener keeps a reference to this populator, so a later menu choice
        // can reach the adapter and remove this card.
        bottomView.setOnMoreClickListener(new MoreMenuClickListener(this, post));
        // The right text shows the post's creation time relative to now, formatted with the item
        // view's context.
        bottomView.showRightText(TimeWizard.formatRelative(post.postData.createdAt, getViewContext()));
    }

    public void setClickHandler(Post post, View... views)
    {
        PostClickListener onClickListener = new PostClickListener();
        onClickListener.post = post;

        ViewHelper.setOnClickToViews(onClickListener, views);
    }

    public void setClickHandler(FlexSpace space, View... views)
    {
        SpaceNavigationClickListener onClickListener = new SpaceNavigationClickListener();
        onClickListener.space = space;

        ViewHelper.setOnClickToViews(onClickListener, views);
    }

    public void setClickHandler(NetworkData networkData, View... views)
    {
        NetworkDataClickListener onClickListener = new NetworkDataClickListener();
        ViewHelper.setOnClickToViews(onClickListener, views);
    }

    public void populateBottom(FlexSpace space)
    {
        DiscoveryBottomView bottomView = ((DiscoveryCardAdapter.FlexSpaceViewHolder) mHolder).bottomView;
        // Space cards always use THEME style with the space's own override theme, set before the
        // style just as in the post overload.
        bottomView.setThemeContext(space.getOverrideTheme());
        bottomView.setStyle(DiscoveryBottomView.Style.THEME);
        bottomView.showRightText(resolveString(R.string.last_postDate,
                StringKt.toRelativeLongTime(space.getLastActivityAt(), getViewContext())));
        // Host or moderator is checked first, so a host who is also a member gets tag 1 and never
        // tag 0; non-members get no tag and their left items are removed.
        if (space.isHostOrModerator())
        {
            bottomView.showStatusTag(1);
        }
        else if (space.isMember())
        {
            bottomView.showStatusTag(0);
        }
        else
        {
            bottomView.removeLeftItems();
        }
    }
}

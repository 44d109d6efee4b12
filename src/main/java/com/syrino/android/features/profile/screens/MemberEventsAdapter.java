/*
 * Pages a member's events into a RecyclerView for the member events list fragment. fetchMoreItems
 * asks NetworkPresenter for the next ten instances for the current network and the fragment's
 * user, continuing after the last loaded event. Success goes to EventFetchConsumer kind 0 and
 * failure to kind 1. Each row is a LoadingEventCardHolder whose card model is set to its event
 * with a debounced click handler. After each successful fetch, the empty-list text is toggled.
 */
package com.syrino.android.features.profile.screens;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.syrino.android.app.callbacks.MNDebouncer;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.app.network.NetworkPresenter;
import com.syrino.android.data.models.Event;
import com.syrino.android.features.content.shared.MiniEventCardModel;
import com.syrino.android.presenters.utils.HackUtil;
import com.syrino.android.ui.adapters.PaginatedRecyclerViewAdapter;
import com.syrino.android.ui.utils.ViewHelper;

import java.util.List;

/**
 * Adapter to load and show paginated events for a member
 */
public final class MemberEventsAdapter extends PaginatedRecyclerViewAdapter<Event>
{
    public final MemberEventsListFragment fragment;

    public MemberEventsAdapter(final MemberEventsListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void fetchMoreItems()
    {
        long networkId = Network.current().getId();
        long userId = fragment.getUser().getId();

        // Continue after the instance index of the last loaded event
        String afterCursor = null;
        // With no items loaded the cursor stays null, so no cursor is sent. For example, if the
        // last event's current instance index is 7, the cursor becomes "7".
        if (mItems.size() > 0)
        {
            Event lastEvent = (Event) HackUtil.last(mItems);
            afterCursor = String.valueOf(lastEvent.getCurrentInstance().getIndex());
        }

        NetworkPresenter.getMemberEventInstances(
                fragment,
                networkId,
                userId,
                afterCursor,
                getNumberPerPageForFetch(),
                new EventFetchConsumer(this, 0),
                new EventFetchConsumer(this, 1));
    }

    @Override
    public void onBindPaginatedViewHolder(final ViewHolder holder, final int i)
    {
        final LoadingEventCardHolder viewHolder = (LoadingEventCardHolder) holder;
        final Event event = mItems.get(i);
        final MiniEventCardModel model = viewHolder.eventCard.withHorizontalMarginsRes(2131166217)
                .withVerticalMarginRes(2131166588)
                .getModel()
                .setEvent(event);

        // Each bind wraps the click action in a fresh MNDebouncer's debouncedConsumer before
        // marking the model dirty.
        model.setOnClickHandler(new MNDebouncer().debouncedConsumer(new ProfileScreenActions(event, 2)));
        model.markDirty();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        var container = new FrameLayout(parent.getContext());
        // -1 and -2 are the platform's MATCH_PARENT and WRAP_CONTENT, so the container fills the
        // parent's width and wraps its height.
        container.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
        return new LoadingEventCardHolder(container);
    }

    @Override
    public void onFetchSuccess(final List items)
    {
        super.onFetchSuccess(items);
        // Runs after the superclass handles the page, so the emptiness check sees the fragment
        // adapter's items as they stand after the fetch.
        ViewHelper.toggleViews(
                fragment.adapter.getItems().isEmpty(),
                fragment.mEmptyListText);
    }

    @Override
    public int getNumberPerPageForFetch()
    {
        // This is the page size passed to getMemberEventInstances in fetchMoreItems.
        return 10;
    }
}

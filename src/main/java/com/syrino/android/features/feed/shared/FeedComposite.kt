package com.syrino.android.features.feed.shared

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch3.CallbackConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.recycler.MNRecyclerView
import app.billing.ActionDispatcher

/**
 * A feed's list of cards: a pull-to-refresh recycler over the cards of the model's feed instance,
 * paging further as the user nears its end, with the model's empty state while there are none.
 */
class FeedComposite(model: FeedCompositeModel) : BaseComponent<FeedComposite, FeedCompositeModel>(model)
{
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    val componentAdapter = FeedComponentAdapter(model.feedInstance)


    override val layoutResource: Int = 0

    /** The list's view; only valid once the view exists. */
    val recycler: MNRecyclerView
        get() = recyclerComponent.recycler

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        val recyclerModel = recyclerComponent.model
        recyclerModel.adapter = componentAdapter
        recyclerModel.layoutManager = LinearLayoutManager(inflater.context)
        recyclerModel.height = com.syrino.android.app.models.dimensions.MNDimen.MATCH_PARENT
        // A pull starts the refresh unless one is running (CallbackConsumer 14).
        recyclerModel.setOnRefreshListener(MNConsumer { CallbackConsumer(recyclerComponent, this, 14).accept(null) })
        recyclerModel.topScrollTriggerLimit = 1
        recyclerModel.topScrollTriggerAsPercent = false
        recyclerModel.setOnScrollFromTopListener(ActionDispatcher(this, 11))
        recyclerModel.setOnScrollListener(MNTriConsumer { _, _, dy -> if (dy > 0) loadMoreIfNeeded() })
        return recyclerComponent.createView(inflater, parent)
    }

    override fun onInitializeLayout(view: View)
    {
        componentAdapter.attach()
    }

    override fun releaseView()
    {
        componentAdapter.detach()
        super.releaseView()
    }

    override fun onRenderLayout()
    {
        refreshEmptyState()
    }

    override fun onPopulateView()
    {
        recyclerComponent.renderAndPopulate()
    }

    /** Shows the model's empty state (and its alignment) in the list. */
    fun refreshEmptyState(): FeedComposite
    {
        val recyclerModel = recyclerComponent.model
        if (recyclerModel.emptyStateComponent !== model.emptyStateComponent)
        {
            recyclerModel.emptyStateComponent = model.emptyStateComponent
        }
        recyclerModel.emptyStateAlignment = model.emptyStateAlignment
        if (recyclerComponent.hasRootView()) recyclerComponent.renderLayout()
        return this
    }

    /** Loads the first page unless the feed holds fresh cards already. */
    fun loadInitial()
    {
        if (recyclerComponent.hasRootView() && !recyclerComponent.isRecyclerRefreshing)
        {
            recyclerComponent.toggleRecyclerRefreshing(true)
        }
        componentAdapter.loadInitial(
            app.refresh.RefreshCompletion(this, 0),
            MNConsumer { recyclerComponent.toggleRecyclerRefreshing(false) },
        )
    }

    private fun loadMoreIfNeeded()
    {
        val manager = recycler.layoutManager as? LinearLayoutManager ?: return
        val lastVisible = manager.findLastVisibleItemPosition()
        if (lastVisible >= componentAdapter.itemCount - 1 - model.loadMoreThreshold)
        {
            componentAdapter.loadMore()
        }
    }

    /** True when the list can scroll further in [direction] (negative: up). */
    fun canScrollVertically(direction: Int): Boolean =
        recyclerComponent.hasRootView() && recycler.canScrollVertically(direction)

    fun scrollToTop()
    {
        if (recyclerComponent.hasRootView()) recycler.smoothScrollToPosition(0)
    }
}

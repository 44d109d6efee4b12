/*
 * Builds its views in code: a SwipeRefreshLayout wrapping the MNRecyclerView, with an empty-state
 * container and a floating badge stacked over it in one FrameLayout. onInitializeLayout wires
 * refresh, badge taps and scroll events to the model. onRenderLayout applies the model's settings
 * on each render, swapping the adapter, the decoration and the empty-state view only when the
 * model marks them dirty, and then clears each flag. An AdapterDataObserver on the current adapter
 * keeps the empty state's visibility in step with the item count between renders.
 */
package com.syrino.android.ui.components.recycler

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.views.StickyToastView
import com.syrino.android.ui.views.recycler.MNRecyclerView

/**
 * A RecyclerView driven by a [RecyclerModel]: its adapter, decoration, pull-to-refresh, scroll
 * listeners, an empty state shown while the adapter has no items, and a floating badge.
 */
class RecyclerComponent(model: RecyclerModel) : BaseComponent<RecyclerComponent, RecyclerModel>(model) {

    override val layoutResource: Int = 0

    lateinit var recycler: MNRecyclerView
        private set
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var emptyStateContainer: FrameLayout
    private lateinit var floatingBadge: StickyToastView

    private var shownDecorator: RecyclerView.ItemDecoration? = null
    /**
     * The adapter the observer is registered on, kept so it can be unregistered before a new
     * adapter replaces it; otherwise the old adapter would keep toggling this empty state.
     */
    private var observedAdapter: RecyclerView.Adapter<*>? = null

    /**
     * Rechecks emptiness on whole-list changes, inserts and removes; item changes and moves keep
     * the count, so they are not observed.
     */
    private val dataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() = updateEmptyState()
        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = updateEmptyState()
        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = updateEmptyState()
    }

    /**
     * False before the views exist, since reading the lateinit refreshLayout earlier would throw.
     */
    val isRecyclerRefreshing: Boolean get() = hasRootView() && refreshLayout.isRefreshing

    /**
     * Does nothing before the views exist; returns the component for chaining.
     */
    fun toggleRecyclerRefreshing(refreshing: Boolean): RecyclerComponent = apply {
        if (hasRootView()) refreshLayout.isRefreshing = refreshing
    }

    /** Whether the list takes touches from its rows to scroll (off while a row scrolls by itself). */
    fun toggleTouchIntercept(intercept: Boolean): RecyclerComponent = apply {
        if (hasRootView()) recycler.isTouchInterceptEnabled = intercept
    }

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View {
        val context = inflater.context
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        val wrap = ViewGroup.LayoutParams.WRAP_CONTENT
        recycler = MNRecyclerView(context)
        // The recycler fills the refresh layout so a pull anywhere over the list starts a refresh.
        refreshLayout = SwipeRefreshLayout(context).apply { addView(recycler, ViewGroup.LayoutParams(match, match)) }
        emptyStateContainer = FrameLayout(context).apply { visibility = View.GONE }
        floatingBadge = StickyToastView(context).apply { visibility = View.GONE }
        // FrameLayout draws later children on top, so the empty state covers the list and the
        // badge sits above both at the top centre.
        return FrameLayout(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(match, match)
            addView(refreshLayout, FrameLayout.LayoutParams(match, match))
            addView(emptyStateContainer, FrameLayout.LayoutParams(match, match))
            addView(floatingBadge, FrameLayout.LayoutParams(wrap, wrap, Gravity.TOP or Gravity.CENTER_HORIZONTAL))
        }
    }

    override fun onInitializeLayout(view: View) {
        // The model's layout manager is used when it has one, otherwise a LinearLayoutManager on
        // the view's context.
        recycler.layoutManager = model.layoutManager ?: LinearLayoutManager(view.context)
        refreshLayout.setOnRefreshListener { model.signalOnRefresh() }
        floatingBadge.setOnClickListener { model.signalOnFloatingBadgeClick() }
        recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                model.signalOnScroll(dx, dy)
                // Reports the absolute vertical offset as well as the per-event delta, so the
                // model can react to the distance from the top.
                model.signalOnScrollFromTop(recyclerView.computeVerticalScrollOffset())
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Idle ends the scroll; any other state reports the new state, so a drag followed
                // by settling calls onStartScroll twice.
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> model.onStopScroll?.run()
                    else -> model.onStartScroll?.accept(newState)
                }
            }
        })
    }

    override fun onRenderLayout() {
        val context = viewContext
        // Unregisters from the old adapter before the swap, then registers on the new one; a null
        // adapter leaves nothing observed.
        if (model.adapterDirty) {
            observedAdapter?.unregisterAdapterDataObserver(dataObserver)
            val adapter = model.adapter
            recycler.adapter = adapter
            adapter?.registerAdapterDataObserver(dataObserver)
            observedAdapter = adapter
            model.markAdapterClean()
        }
        // Only a layout manager supplied by the model is applied here; with none, the one set at
        // initialisation stays.
        model.layoutManager?.let { if (recycler.layoutManager !== it) recycler.layoutManager = it }
        if (model.itemDecoratorDirty) {
            // The previous decoration is removed before the new one is added so decorations do not
            // pile up; a null model decorator just removes the old one.
            shownDecorator?.let { recycler.removeItemDecoration(it) }
            model.itemDecorator?.let { recycler.addItemDecoration(it) }
            shownDecorator = model.itemDecorator
            model.markItemDecoratorClean()
        }
        refreshLayout.isEnabled = model.isSwipeToRefreshEnabled
        recycler.isNestedScrollingEnabled = model.enableNestedScrolling
        recycler.overScrollMode = model.overScrollMode
        model.backgroundResourceId?.let { recycler.setBackgroundResource(it) }
        // Any nonzero style turns on vertical fading edges, and only then is the length resource
        // resolved to pixels.
        val fading = model.fadingEdgeStyle != 0
        recycler.isVerticalFadingEdgeEnabled = fading
        if (fading) recycler.setFadingEdgeLength(resolveDimen(model.fadingEdgeLength))

        // Height comes from the model on every render; reassigning the params makes the view lay
        // out again. Without params the height is not applied.
        rootView.layoutParams?.let { params ->
            params.height = model.height.get(context)
            rootView.layoutParams = params
        }
        rootView.minimumHeight = model.minimumHeight.get(context)

        if (model.emptyStateDirty) {
            emptyStateContainer.removeAllViews()
            val component = model.emptyStateComponent
            // Reuses the component's existing view if it has one, and detaches it from any earlier
            // parent, since a view can have only one parent.
            val view = if (component.hasRootView()) component.rootView
            else component.createView(LayoutInflater.from(context), emptyStateContainer)
            (view.parent as? ViewGroup)?.removeView(view)
            // Alignment 0 places the view at the top, 2 at the bottom, anything else in the
            // centre, always centred horizontally.
            val gravity = when (model.emptyStateAlignment) {
                0 -> Gravity.TOP
                2 -> Gravity.BOTTOM
                else -> Gravity.CENTER
            } or Gravity.CENTER_HORIZONTAL
            // Keeps the view's own size params when it has them, else full width and wrapped
            // height.
            emptyStateContainer.addView(view, FrameLayout.LayoutParams(view.layoutParams ?: ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)).apply { this.gravity = gravity })
            component.applyPendingSpacing()
            model.markEmptyStateClean()
        }
        // Runs on every render so a change in emptiness or in automatic toggling takes effect even
        // without an adapter event.
        updateEmptyState()

        floatingBadge.visibility = if (model.shouldShowFloatingBadge) View.VISIBLE else View.GONE
        // The same fill as ViewBinderLambda(this, 16), which stays out of the build for now.
        if (model.shouldShowFloatingBadge) {
            // Badge fields are filled only while it shows; a missing icon clears any right icon
            // left from before.
            floatingBadge.style = model.floatingBadgeStyle
            floatingBadge.title = model.floatingBadgeText.get(context)
            model.floatingBadgeIconRes?.let { floatingBadge.setRightIcon(it.toInt()) } ?: floatingBadge.clearRightIcon()
            floatingBadge.toggleSpinner(model.showFloatingBadgeSpinner)
        }
    }

    /**
     * The refresh spinner is switched by these property signals without waiting for a full render.
     */
    override fun onPropertyChanged(property: String) {
        when (property) {
            RecyclerModel.PROPERTY_REFRESHING_ON -> toggleRecyclerRefreshing(true)
            RecyclerModel.PROPERTY_REFRESHING_OFF -> toggleRecyclerRefreshing(false)
        }
    }

    override fun onPopulateView() {
        model.emptyStateComponent.renderAndPopulate()
    }

    private fun updateEmptyState() {
        // Without automatic toggling the container's visibility is left as it is.
        if (!hasRootView() || !model.automaticEmptyStateToggle) return
        emptyStateContainer.visibility = if (model.isAdapterEmpty()) View.VISIBLE else View.GONE
        // A non-scrollable empty state sits above the list; a scrollable one lets drags reach it.
        emptyStateContainer.isClickable = !model.isEmptyStateScrollable
    }
}

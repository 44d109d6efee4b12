/*
 * Holds the settings and callbacks for a RecyclerView-backed list component and forwards change
 * notifications to its adapter. Setting the adapter, the item decorator or the empty-state
 * component raises a matching dirty flag, and each flag stays raised until its markAdapterClean,
 * markItemDecoratorClean or markEmptyStateClean method is called, so a reader can tell what
 * changed since it last applied them. The signal methods are called with scroll, refresh and badge
 * events, and they pass those events on to whichever listeners are set. The pull-to-refresh state
 * is not stored here; it is sent through notifyPropertyChanged under one of two property names.
 */
package com.syrino.android.ui.components.recycler

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNTriConsumer
import com.syrino.android.app.component.HeightAdjustableModel
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.StickyToastView

class RecyclerModel : BaseComponentModel<RecyclerModel>(), HeightAdjustableModel
{
    // Listener Actions
    private var scrollFromTopListener: MNBiConsumer<RecyclerModel, Int>? = null

    fun setOnScrollFromTopListener(listener: MNBiConsumer<RecyclerModel, Int>?)
    {
        scrollFromTopListener = listener
    }

    var onStartScroll: MNConsumer<Int>? = null
    var onStopScroll: MNAction? = null
    // Raised on every assignment to adapter, even when the same adapter or null is assigned again,
    // and cleared only by markAdapterClean.
    var adapterDirty: Boolean = false
        private set
    var adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>? = null
        set(value)
        {
            adapterDirty = true
            field = value
        }

    var layoutManager: RecyclerView.LayoutManager? = null

    /**
     * The row count of a list whose adapter draws its rows by position and reads the count here
     * (TableOfContentsDriver's list); setting it redraws the list.
     */
    var itemCount: Int = 0
        set(value)
        {
            field = value
            notifyDataSetChanged()
        }

    // Follows the same rule as adapterDirty: any assignment raises it, and only
    // markItemDecoratorClean clears it.
    var itemDecoratorDirty: Boolean = false
        private set
    var itemDecorator: RecyclerView.ItemDecoration? = null
        set(value)
        {
            itemDecoratorDirty = true
            field = value
        }

    val isRefreshing: Boolean
        get() = false

    var isSwipeToRefreshEnabled = true

    var enableNestedScrolling = false

    @DrawableRes
    var backgroundResourceId: Int? = null

    var shouldShowFloatingBadge = false

    @DrawableRes
    var floatingBadgeIconRes: Int? = null
        set(value)
        {
            field = value

            // The icon and the spinner exclude each other, and the setters do not loop: a non-null
            // icon sets the spinner to false, and the spinner setter does nothing for false;
            // turning the spinner on sets the icon to null, and the icon setter does nothing for
            // null.
            if (value != null)
            {
                showFloatingBadgeSpinner = false
            }
        }

    var showFloatingBadgeSpinner = false
        set(value)
        {
            field = value

            if (value)
            {
                floatingBadgeIconRes = null
            }
        }
    var floatingBadgeClickHandler: MNAction? = null
    var automaticEmptyStateToggle = true
    var floatingBadgeText: MNString = MNString.EMPTY
    var floatingBadgeStyle: StickyToastView.Style =
        ifDarkLight(StickyToastView.Style.DARK, StickyToastView.Style.DEFAULT_INVERTED)

    // 0 = top, 1 = center, 2 = bottom
    var emptyStateAlignment = 1

    /**
     * A flag indicates what the empty state component is scrollable or not.
     * By default it is non-scrollable.
     */
    var isEmptyStateScrollable: Boolean = false
    // Starts true, so the default empty-state component counts as changed until
    // markEmptyStateClean is first called.
    var emptyStateDirty = true

    /**
     * A view to be shown if the recycler's adapter has no items.
     *
     * If one wants to control the alignment one has to use [alignEmptyStateComponentToParentTop],
     * [alignEmptyStateComponentToParentCenter] or [alignEmptyStateComponentToParentBottom]
     */
    var emptyStateComponent: BaseComponent<*, *> = ContainerComponent(ContainerModel())
        set(value)
        {
            emptyStateDirty = true
            field = value
        }

    // A value of zero or less turns off the scroll-from-top callback entirely; see
    // signalOnScrollFromTop.
    var topScrollTriggerLimit = 0
    var topScrollTriggerAsPercent = true

    var overScrollMode = View.OVER_SCROLL_ALWAYS
    var fadingEdgeStyle = 0

    // Dimension resource id
    var fadingEdgeLength = 2131166140
    var isBottomEdgeEnabled = true
    var isLeftEdgeEnabled = true
    var isRightEdgeEnabled = true
    var isTopEdgeEnabled = true
    override var height: MNDimen = MNDimen.WRAP_CONTENT
    override var minimumHeight: MNDimen = MNDimen.ZERO

    // This and the notify methods below do nothing while no adapter is set.
    fun notifyDataSetChanged()
    {
        adapter?.notifyDataSetChanged()
    }

    fun notifyItemChanged(position: Int)
    {
        adapter?.notifyItemChanged(position)
    }

    fun notifyItemRangeInserted(positionStart: Int, itemCount: Int)
    {
        adapter?.notifyItemRangeInserted(positionStart, itemCount)
    }

    fun notifyItemRangeRemoved(positionStart: Int, itemCount: Int)
    {
        adapter?.notifyItemRangeRemoved(positionStart, itemCount)
    }

    // Returns this so calls can be chained; the emptyStateText setter replaces emptyStateComponent
    // as a side effect.
    fun setEmptyStateText(@StringRes textResId: Int): RecyclerModel
    {
        emptyStateText = MNString.fromStringRes(textResId)

        return this
    }

    fun alignEmptyStateComponentToParentTop()
    {
        emptyStateAlignment = 0
    }

    fun alignEmptyStateComponentToParentCenter()
    {
        emptyStateAlignment = 1
    }

    fun alignEmptyStateComponentToParentBottom()
    {
        emptyStateAlignment = 2
    }

    var emptyStateText: MNString = MNString.EMPTY
        set(value)
        {
            // Each assignment builds a new container with a single centred text child, and it goes
            // through the emptyStateComponent setter, so emptyStateDirty is raised. Assigning
            // emptyStateComponent directly afterwards leaves this text value unchanged.
            val defaultBg = ifDarkLight(MNColor.grey_2, MNColor.semantic_placeholder)
            emptyStateComponent = ContainerComponent(ContainerModel().apply {
                setBackgroundColor(defaultBg)
                cornerRadius = R.dimen.cornerRadius_small
            }).apply {
                setStyle(ContainerComponent.Style.CUSTOM)
                setAsFullWidth()
                withMarginsRes(R.dimen.margin_standard,
                               R.dimen.margin_standard,
                               R.dimen.padding_standard,
                               R.dimen.padding_standard)
                addChild(TextComponent(TextModel().apply {
                    text = value
                    styleResourceId = R.style.BodyBoldTypography
                    color = ifDarkLight(MNColor.white, MNColor.textPrimaryColor)
                    horizontalAnchor = HorizontalAlignment.CENTER
                }).withMarginsRes(R.dimen.margin_medium,
                                  R.dimen.margin_medium,
                                  R.dimen.margin_xSmall,
                                  R.dimen.margin_xSmall))
            }

            field = value
        }

    /** Shows or hides the pull-to-refresh spinner of the list showing this model. */
    fun setRefreshing(refreshing: Boolean) {
        // Sends one of two property names instead of storing a value, so listeners tell on from
        // off by the name alone.
        notifyPropertyChanged(if (refreshing) PROPERTY_REFRESHING_ON else PROPERTY_REFRESHING_OFF)
    }

    fun signalOnRefresh()
    {
        onRefreshListener?.accept(this)
    }

    fun signalOnScroll(scrolledX: Int, scrolledY: Int)
    {
        onScrollListener?.accept(this, scrolledX, scrolledY)
    }

    fun signalOnScrollFromTop(scrollLocation: Int)
    {
        // Returning early here also avoids dividing by zero in percent mode. For example, with a
        // limit of 400 and a location of 100, the listener receives 25; integer division
        // truncates, and locations past the limit give values over 100.
        if (topScrollTriggerLimit <= 0) return

        scrollFromTopListener?.accept(this,
                                      if (topScrollTriggerAsPercent) scrollLocation * 100 / topScrollTriggerLimit
                                      else scrollLocation)
    }

    fun signalOnFloatingBadgeClick()
    {
        floatingBadgeClickHandler?.run()
    }

    fun markAdapterClean()
    {
        adapterDirty = false
    }

    fun markItemDecoratorClean()
    {
        itemDecoratorDirty = false
    }

    fun markEmptyStateClean()
    {
        emptyStateDirty = false
    }

    fun isAdapterEmpty(): Boolean
    {
        // Component adapters report whether their source is empty. Any other adapter is judged by
        // its itemCount, and with no adapter the comparison null == 0 is false, so the method
        // returns false.
        return when (adapter)
        {
            is LegacyComponentAdapter -> (adapter as LegacyComponentAdapter).isSourceEmpty
            is ComponentAdapter -> (adapter as ComponentAdapter).isSourceEmpty
            else -> adapter?.itemCount == 0
        }
    }

    private var onRefreshListener: MNConsumer<RecyclerModel>? = null

    fun setOnRefreshListener(listener: MNConsumer<RecyclerModel>?)
    {
        onRefreshListener = listener
    }

    private var onScrollListener: MNTriConsumer<RecyclerModel, Int, Int>? = null

    fun setOnScrollListener(listener: MNTriConsumer<RecyclerModel, Int, Int>)
    {
        onScrollListener = listener
    }

    companion object {
        const val PROPERTY_REFRESHING_ON = "REFRESHING_ON"
        const val PROPERTY_REFRESHING_OFF = "REFRESHING_OFF"
    }
}

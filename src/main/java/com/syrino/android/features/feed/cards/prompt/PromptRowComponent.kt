package com.syrino.android.features.feed.cards.prompt

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.data.constants.ScrollDirection
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The base of the feed's prompt cards that scroll sideways: a horizontal list of the card's
 * items. While the row is dragged sideways the feed must not take the touch; [onHorizontalScroll]
 * hears the direction when a drag starts and [onScrollStopped] when the row comes to rest.
 */
abstract class PromptRowComponent<C : PromptRowComponent<C, M>, M : BaseComponentModel<*>>(model: M) :
    BaseComponent<C, M>(model)
{
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    val componentAdapter = ComponentAdapter()

    override val layoutResource: Int = 0

    private var lastDx = 0

    /** Registers the row's binders; called once, before the first items are shown. */
    abstract fun onRegisterBinders(adapter: ComponentAdapter)

    /** The row's items now. */
    abstract fun rowItems(): List<Any?>

    /** A sideways drag started, towards [direction] (a [ScrollDirection]). */
    open fun onHorizontalScroll(@ScrollDirection direction: Int) {}

    open fun onScrollStopped() {}

    override fun inflateView(inflater: LayoutInflater, parent: ViewGroup?): View
    {
        onRegisterBinders(componentAdapter)
        val recyclerModel = recyclerComponent.model
        recyclerModel.layoutManager = LinearLayoutManager(inflater.context, RecyclerView.HORIZONTAL, false)
        recyclerModel.adapter = componentAdapter
        recyclerModel.isSwipeToRefreshEnabled = false
        recyclerModel.height = MNDimen.WRAP_CONTENT
        recyclerModel.setOnScrollListener { _, dx, _ -> if (dx != 0) lastDx = dx }
        recyclerModel.onStartScroll = MNConsumer {
            onHorizontalScroll(if (lastDx < 0) ScrollDirection.LEFT else ScrollDirection.RIGHT)
        }
        recyclerModel.onStopScroll = com.syrino.android.app.callbacks.MNAction { onScrollStopped() }
        return recyclerComponent.createView(inflater, parent)
    }

    override fun onInitializeLayout(view: View) = Unit

    override fun onRenderLayout()
    {
        recyclerComponent.renderLayout()
    }

    override fun onPopulateView()
    {
        componentAdapter.setItems(rowItems())
    }
}

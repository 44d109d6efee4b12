package com.syrino.android.features.feed.cards

import com.syrino.android.features.feed.components.PostCardComposite
import com.syrino.android.features.feed.components.PostCardCompositeModel
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import feed.actionbar.PostCardCompositeLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The base of every card drawn in a feed: a composite of sections built in [onSetupComponents],
 * showing a card of type [PC]. Work a card does while it is on screen ([collectOnLifecycle]) runs
 * while its view is attached to a window and stops when the view leaves it (recycled or the
 * screen closed), and starts again when the view comes back.
 */
abstract class BaseFeedCardComponent<C : BaseFeedCardComponent<C, M, PC>, M : BaseComponentModel<*>, PC : FeedCard>(
    model: M
) : BaseCompositeComponent<C, M>(model)
{
    private class Collector<T>(val flow: Flow<T>, val block: suspend (T) -> Unit)
    {
        fun launchIn(scope: CoroutineScope): Job = scope.launch { flow.collect { block(it) } }
    }

    private val collectors = mutableListOf<Collector<*>>()

    private var attachedScope: CoroutineScope? = null

    /**
     * Hands every value of [flow] to [block] on the main thread while the card is on screen. May be
     * called before the view is attached; collection then starts on attach.
     */
    fun <T> collectOnLifecycle(flow: Flow<T>, block: suspend (T) -> Unit)
    {
        val collector = Collector(flow, block)
        collectors.add(collector)
        attachedScope?.let { collector.launchIn(it) }
    }

    /**
     * The user asked to react to the card: [openPicker] is true for the full emoji picker (long
     * press, add button) and false for a plain tap. Handed to the screen through the card's model;
     * a post card opens its emoji picker (in a feed for members of the post's space only).
     */
    open fun onAddReactionClick(openPicker: Boolean)
    {
        (model as? PostCardCompositeModel<*, *>)?.onAddReactionClick?.invoke(openPicker)
        val composite = this as? PostCardComposite<*, *, *> ?: return
        PostCardCompositeLambda(composite, if (composite.isDetailMode) 2 else 1).invoke()
    }

    /**
     * Called on every tick while the card shows upload or processing progress; redraws the card so
     * its sections read the progress anew.
     */
    open fun onProgressRefresh()
    {
        model.markDirty()
    }

    /**
     * Redraws the whole card from its model (every section), e.g. after an RSVP or a result from a
     * screen opened from the card changed what it shows.
     */
    fun refreshDetailView()
    {
        if (hasRootView()) renderAndPopulate()
    }

    override fun onComponentViewAttached()
    {
        super.onComponentViewAttached()
        if (attachedScope != null) return
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        attachedScope = scope
        collectors.forEach { it.launchIn(scope) }
    }

    override fun onComponentViewDetached()
    {
        super.onComponentViewDetached()
        attachedScope?.cancel()
        attachedScope = null
        Timber.v("Feed card ${javaClass.simpleName} left the screen; stopped ${collectors.size} collector(s)")
    }
}

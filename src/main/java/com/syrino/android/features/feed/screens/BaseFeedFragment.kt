package com.syrino.android.features.feed.screens

import android.os.Bundle
import androidx.fragment.app.setFragmentResultListener
import app.ui.lambdas.SwitchLambda
import app.ui.lambdas2.SwitchedLambda
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.feed.models.FeedCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.shared.FeedBinder
import com.syrino.android.features.feed.shared.FeedComponentAdapter
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.feed.shared.FeedCompositeModel
import com.syrino.android.features.feed.shared.FeedScreenHost
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.ComponentBinderRegistry
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import timber.log.Timber

/**
 * A screen showing one feed: a title bar over the feed's cards, which load page by page and
 * refresh on a pull. Subclasses say which feed ([createFeedInstance]), how the title looks and
 * what shows while the feed is empty.
 */
abstract class BaseFeedFragment : FullComponentFragment(), FeedScreenHost
{
    /** The feed shown; made once per screen by [createFeedInstance]. */
    val feedModel: FeedInstance by lazy { createFeedInstance() }

    val feedComponent: FeedComposite by lazy { FeedComposite(FeedCompositeModel(feedModel)) }

    val titleComponent: TitleComponent by lazy { TitleComponent(TitleModel.createFor(this)) }

    /** Where the empty state sits: 0 top, 1 center, 2 bottom. */
    open val emptySpaceAlignment: Int = 1

    private var scrollIntercept = true

    abstract fun createFeedInstance(): FeedInstance

    /** Sets the title bar up (its title, its buttons). */
    abstract fun onSetupTitle(model: TitleModel)

    /** What shows while the feed has no cards. */
    open fun onCreateEmptyFeedComponent(): BaseComponent<*, *> = emptyText(R.string.s5_feed_empty)

    protected fun emptyText(textRes: Int): TextComponent =
        TextComponent(TextModel().apply {
            text = MNString.fromStringRes(textRes)
            styleResourceId = R.style.BodyBoldTypography
            color = MNColor.textPrimaryColor
            horizontalAnchor = HorizontalAlignment.CENTER
        }).withHorizontalMarginsRes(R.dimen.margin_16)

    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents()
    {
        onSetupTitle(titleComponent.model)
        titleComponent.attachToFragment(this)
        onSetupHeader()

        // The view may be made again (back navigation); binders are registered once per screen.
        if (feedComponent.componentAdapter.binders.isEmpty()) onRegisterBinders(feedComponent.componentAdapter)
        feedComponent.componentAdapter.attach()
        feedComponent.model.emptyStateComponent = onCreateEmptyFeedComponent()
        feedComponent.model.emptyStateAlignment = emptySpaceAlignment
        addBodyComponent(feedComponent)
        feedComponent.refreshEmptyState()
        feedComponent.loadInitial()
    }

    /** Adds what sits between the title and the feed; none by default. */
    open fun onSetupHeader() {}

    /**
     * The card binders of the feed, first match wins: a plain post (a type FeedBinder has no
     * composite for) gets a summary row that opens the post, any other card FeedBinder's.
     */
    open fun onRegisterBinders(adapter: FeedComponentAdapter)
    {
        val host: FeedScreenHost = this
        adapter.registerComponentBinder(object : ComponentBinder<FeedCard, TextComponent> {
            override fun canBind(data: FeedCard): Boolean = data.javaClass == PostCard::class.java
            override fun createComponent() = TextComponent(TextModel()).withHorizontalMarginsRes(R.dimen.margin_16)
            override fun populateComponent(component: TextComponent, data: FeedCard)
            {
                val card = data as PostCard
                val summary = listOf(card.creator.fullName, card.postTitle, card.postText)
                    .map { HtmlUtil.stripHtml(it).trim() }
                    .filter { it.isNotEmpty() }
                    .joinToString("\n")
                component.model.text = MNString.fromString(summary)
                component.model.maxLines = 6
                component.model.onClickHandler = MNConsumer { ContentController.selectCard(card).go() }
                component.model.markDirty()
            }

            override fun toString(): String = "Feed: Post Summary"
        })
        // The feed's items are its cards, so its registry takes FeedCard binders.
        @Suppress("UNCHECKED_CAST")
        FeedBinder.registerAllBinders(host, adapter as ComponentBinderRegistry<FeedCard>, clearExisting = false)
    }

    /** Drops the feed's cards and loads it again; [onDone] runs when that ends either way. */
    fun refresh(onDone: MNAction)
    {
        feedComponent.componentAdapter.forceRefresh(
            MNAction { SwitchLambda(this, onDone, 25).invoke() },
            MNConsumer { error -> SwitchedLambda(this, onDone, 25).invoke(error) },
        )
    }

    /** A refresh ended: the pull-to-refresh spinner stops and the empty state follows the feed. */
    open fun onRefreshComplete()
    {
        feedComponent.recyclerComponent.toggleRecyclerRefreshing(false)
        feedComponent.refreshEmptyState()
    }

    override fun onDestroyView()
    {
        feedComponent.componentAdapter.detach()
        super.onDestroyView()
    }

    /* FeedScreenHost: a feed shows cards in list mode. */

    override fun isHostDetailMode(): Boolean = false

    override fun getHostContext(): Int = 0

    override fun getHostTitle(): TitleModel = titleComponent.model

    override fun setHostBackgroundColor(color: Int)
    {
        view?.setBackgroundColor(color)
    }

    override fun setHostBackgroundImage(imageUrl: String)
    {
        // Only a detail screen takes a card's background; a feed keeps its own.
        Timber.d("Feed ignores background image %s", imageUrl)
    }

    override fun toggleHostScrollIntercept(intercept: Boolean)
    {
        scrollIntercept = intercept
        if (feedComponent.recyclerComponent.hasRootView())
        {
            feedComponent.recycler.requestDisallowInterceptTouchEvent(!intercept)
        }
    }

    override fun onChildComponentScrollStateChanged(isScrolling: Boolean)
    {
        toggleHostScrollIntercept(!isScrolling)
    }

    override fun registerHostFragmentResultHandler(requestKey: String, handler: (String, Bundle) -> Unit)
    {
        setFragmentResultListener(requestKey) { key, bundle -> handler(key, bundle) }
    }
}

/*
 * Builds the move-post popup: a title naming the post's type, a search field, a list of space rows
 * and a show-more button. Each search resets the model's results and empties the list, then loads
 * the first page. Each load asks the server for the next page of move targets for the current
 * query. A successful answer is added to the model, and rows are built only for the spaces beyond
 * those already shown. The show-more button is busy while a request runs and is hidden once the
 * server reports no more pages. A tap on a row goes to the model.
 */
package com.syrino.android.features.content.posts.moving.fragments

import android.os.Bundle
import app.actions3.ActionDispatcher
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.component.edit.EditComponent
import com.syrino.android.app.component.edit.EditModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.TagData
import com.syrino.android.features.content.posts.moving.components.SpaceListItemComponent
import com.syrino.android.features.content.posts.moving.components.SpaceListItemModel
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.DialogUtil

/**
 * Moves a post to another space: the spaces it can go to, searchable by name and loaded a page at
 * a time; picking one moves the post ([MovePostFragmentModel.signalSpaceClicked]) and closes the
 * popup (app.actions3 ActionDispatcher 0).
 */
class MovePostFragment : FullComponentFragment()
{
    /**
     * An empty card is used when the argument is missing.
     */
    private val card: PostCard by lazy { getArgumentSafe(ARG_POST, PostCard.empty()) }

    val model: MovePostFragmentModel by lazy { MovePostFragmentModel(card) }

    private val searchModel = EditModel().apply {
        hintText = MNString.fromStringRes(R.string.s7_hub_move_post_search)
        // Every text change starts a new search, so each keystroke sends a request for a first
        // page.
        onTextChanged = MNBiConsumer { _, text -> search(text.toString()) }
    }

    private val list = ContainerComponent(ContainerModel())

    private val moreModel = ButtonModel().apply {
        buttonText = MNString.fromStringRes(R.string.show_more)
        onClickHandler = MNConsumer { loadPage() }
    }

    override fun isPopupNavigation(): Boolean = true

    override fun onSetupComponents()
    {
        addHeaderComponent(
            TextComponent(TextModel().apply {
                text = MNString.fromStringRes(R.string.s7_hub_move_post_title, card.postTypeFriendly)
                styleResourceId = R.style.BodyBoldTypography
            }).withDefaultHorizontalMargins(),
            EditComponent(searchModel).withDefaultHorizontalMargins(),
        )
        addBodyComponent(list)
        addFooterComponent(ButtonComponent(moreModel).withDefaultHorizontalMargins())
        // Loads the first page for an empty query as soon as the components are set up.
        search("")
    }

    /** Starts the list over for [query]. */
    private fun search(query: String)
    {
        // The reset sets hasMore back to true, which lets the loadPage below send a request even
        // when the previous query had run out of pages.
        model.searchResults.reset(query.trim())
        list.clearChildren()
        if (list.hasRootView()) list.renderAndPopulate()
        loadPage()
    }

    private fun loadPage()
    {
        val results = model.searchResults
        // A tap on show-more after the last page does nothing.
        if (!results.hasMore) return
        // results.page is read for this request; it only goes up when the answer is added.
        val query = results.query
        moreModel.markBusy()
        NetworkPresenter.getPostMoveTargets(this, card.postId, query, results.page, PER_PAGE,
            MNConsumer<ListData<TagData>> { data ->
                // An answer for an older search term is dropped.
                if (query != results.query) return@MNConsumer
                // Counted before the page is added, so showFrom only builds the new rows: with 20
                // rows shown and 20 spaces received, rows are added from index 20 on.
                val shown = results.items.size
                MovePostFragmentModel.SearchResults.make(results, MNConsumer { showFrom(shown) }, data)
            },
            MNConsumer<CommandError> { error ->
                moreModel.markIdle()
                // A failure leaves the results as they were, so the next tap on show-more asks for
                // the same page again.
                DialogUtil.showError(error)
            })
    }

    /** Adds the rows of the spaces found from [index] on. */
    private fun showFrom(index: Int)
    {
        val results = model.searchResults
        results.items.drop(index).forEach { tag ->
            list.addChild(SpaceListItemComponent(SpaceListItemModel(tag).apply {
                // Each row's handler hands its own space to the model, together with the action to
                // run once the move is done.
                onClickHandler = MNConsumer { model.signalSpaceClicked(this@MovePostFragment, tag, ActionDispatcher(0)) }
            }))
        }
        if (list.hasRootView()) list.renderAndPopulate()
        moreModel.markIdle()
        // Show-more stays visible while the server reports more pages and is hidden after the last
        // one.
        moreModel.toggleVisible(results.hasMore)
    }

    companion object
    {
        private const val ARG_POST = "post_card"
        private const val PER_PAGE = 20

        /** The screen that moves [card]'s post. */
        @JvmStatic
        fun createForPost(card: PostCard): MovePostFragment = MovePostFragment().apply {
            // Keeps any arguments already set and stores the card under ARG_POST, where the lazy
            // card property reads it back.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_POST, card) }
        }
    }
}

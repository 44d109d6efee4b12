/*
 * Shows a space's highlighted hashtags as one list of menu items, each opening a search of that
 * space for the tapped hashtag. The space comes from the arguments that create stores, and it is
 * read through the view model. Setup adds the list container and starts a coroutine that loads one
 * page of highlighted hashtags and then calls render. render rebuilds every row from the items
 * loaded so far.
 */
package com.syrino.android.features.hashtags.fragments

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.hashtags.models.HashtabModel
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

/** A space's hashtags tab: its highlighted hashtags; a tap searches the space for one. */
class HashtabFragment : FullComponentFragment()
{
    /** The space the tab belongs to. */
    data class SpaceScope(val space: OwnableSpace)

    /**
     * The value is computed only on first use, after create has put the space into the arguments.
     * ViewModelProvider returns an existing HashtabModel when it has one, so the factory's space
     * and use case count only when the model is first made.
     */
    private val viewModel: HashtabModel by lazy {
        ViewModelProvider(this, HashtabModel.Factory(
            getArgumentSafe(ARG_SPACE, OwnableSpace.EMPTY),
            GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl())
        ))[HashtabModel::class.java]
    }

    /**
     * The container is made with the fragment itself, so it exists before setup adds it to the
     * body.
     */
    private val listComponent = ContainerComponent(ContainerModel())

    /**
     * The space comes from the view model, so calling this before the arguments are set falls back
     * to OwnableSpace.EMPTY.
     */
    fun spaceContext(): SpaceScope = SpaceScope(viewModel.space)

    override fun onSetupComponents()
    {
        addBodyComponent(listComponent)
        // lifecycleScope cancels the coroutine when the fragment is destroyed. render runs only
        // after fetchMore returns, and no further pages are requested here.
        lifecycleScope.launch {
            viewModel.highlightedHashtags.nextPageLoadStrategy.fetchMore()
            render()
        }
    }

    private fun render()
    {
        // Clearing first lets render run again without adding the rows twice.
        listComponent.clearChildren()
        viewModel.highlightedHashtags.items.forEach { hashtag ->
            listComponent.addChild(MenuItemComponent(MenuItemModel().apply {
                // Removing every leading '#' and adding one back gives exactly one: "news",
                // "#news" and "##news" all become "#news".
                title = "#" + hashtag.text.trimStart('#')
                // The tapped model is ignored; the search uses the captured hashtag and the view
                // model's space id.
                onClickHandler = MNConsumer<MenuItemModel> {
                    SearchFragment.create(viewModel.space.id, "#" + hashtag.text.trimStart('#')).show()
                }
            }))
        }
        listComponent.renderAndPopulate()
    }

    companion object
    {
        private const val ARG_SPACE = "space"

        @JvmStatic
        fun create(space: OwnableSpace): HashtabFragment = HashtabFragment().apply {
            // Existing arguments are kept and the space is added to them under ARG_SPACE.
            arguments = (arguments ?: Bundle()).apply { putSerializable(ARG_SPACE, space) }
        }
    }
}

package com.syrino.android.features.search.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.data.query.PagePaginator
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCaseImpl
import com.syrino.android.features.search.HighlightedHashtags
import com.syrino.android.features.search.SearchResults
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerModel
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.BadgeListModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import dispatch.CallbackDispatcher
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The state of the search screen: the term and the space searched (the network or one space,
 * with optional tag filters), the sort, the filter and sort badges under the search bar, and the
 * results of the current search (before a term is typed, the space's highlighted hashtags).
 */
class SearchFragmentModel : ViewModel()
{
    /** What the results are ordered by. */
    data class SearchSort(val type: SearchSortType, val order: SearchSortOrderType) : java.io.Serializable

    /** What the body shows. */
    enum class SearchState { INITIAL, RESULTS, EMPTY }

    companion object
    {
        private const val BADGE_SPACE_FILTER = "space_filter"
        private const val BADGE_SORT = "sort"

        @JvmField
        val DEFAULT_SORT = SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
    }

    /** The space searched; the network's id searches everywhere. Changing it searches again. */
    var spaceId: Long = -1L
        set(value)
        {
            if (field == value) return
            field = value
            refreshSearch()
        }

    /** The term searched for. Changing it searches again. */
    var searchTerm: String = ""
        set(value)
        {
            if (field == value) return
            field = value
            refreshSearch()
        }

    /** The searched space's highlighted hashtags, listed (HashtagBinder rows) until a term is typed. */
    val highlightedHashtags: HighlightedHashtags =
        HighlightedHashtags(PagePaginator(AppConfig.getHighlightedHashtagPageSize()), GetHighlightedHashtagsUseCaseImpl(HashtagsServiceImpl()))

    /** Loads the first page of [space]'s highlighted hashtags, unless they are its already. */
    private fun loadHighlightedHashtags()
    {
        if (highlightedHashtags.spaceId == space.id) return
        highlightedHashtags.clear()
        highlightedHashtags.spaceId = space.id
        viewModelScope.launch {
            highlightedHashtags.nextPageLoadStrategy.fetchMore()
            showResults()
        }
    }

    /** Tags the results must carry (e.g. the spaces of a collection). */
    var filterTagIds: LongArray = longArrayOf()

    /** The space searched, or the network when the id names no known space. */
    val space: Space
        get() = Spaces.get(spaceId) ?: Network.current()

    var currentSort: SearchSort = DEFAULT_SORT
        private set

    /** The screen shows the sort options. */
    var onSortClickedHandler: (() -> Unit)? = null

    /** The screen's space filter options. */
    var onSpaceFilterClickedHandler: (() -> List<ActionWithTitle>)? = null

    /** A hashtag suggestion was picked: it becomes the search term (the first commit's `CallbackDispatcher` 20). */
    val hashtagSelectedHandler: MNConsumer<String> = MNConsumer { hashtag -> CallbackDispatcher(this, 20).accept(hashtag) }

    val searchBarModel: SearchBarModel = SearchBarModel().setOnNewSearchTermListener { onSearchTermChanged() }

    val filterAndSortBadgeListModel: BadgeListModel = BadgeListModel()

    /** The rows of the current search's results. */
    val resultsList: ComponentAdapter = ComponentAdapter(SearchResults.items)

    var state: SearchState = SearchState.INITIAL
        private set

    /** The body's results, in the phase of the current search. */
    var phasedContainerModel: PhasedContainerModel<Any?>? = null
        private set


    /** The body's model, drawing results with [binders] (members, hashtags, segments ...). */
    @Suppress("UNCHECKED_CAST")
    fun initPhasedContainerModel(binders: List<PhasedComponentBinder<*>>): PhasedContainerModel<Any?> =
        PhasedContainerModel(binders as List<PhasedComponentBinder<Any?>>).also {
            phasedContainerModel = it
            it.emptyText = MNString.fromStringRes(R.string.state_no_results_found)
            // Scrolled to the end of the results: the next page, while the server says there is one.
            it.onEndReached = MNAction { if (hasMore && !fetching && searchTerm.isNotBlank()) fetchResults(nextPage) }
            showResults()
        }

    fun applySort(sort: SearchSort)
    {
        if (sort == currentSort) return
        Timber.d("Search sort changed to ${sort.type.value} ${sort.order.value}")
        currentSort = sort
        refreshSearch()
    }

    /** A badge under the search bar was tapped: the space filter or the sort options open. */
    fun onFilterBadgeClicked(badge: BadgeModel)
    {
        when (badge.tag)
        {
            BADGE_SORT -> onSortClickedHandler?.invoke()
            BADGE_SPACE_FILTER ->
            {
                val actions = onSpaceFilterClickedHandler?.invoke().orEmpty()
                if (actions.isEmpty()) return
                // In a small dialog over the search (shown by itself the list replaced the main screen, and a pick lost the search).
                SmallDialogBuilder().withTitle(R.string.search_filter_title).withCancelIfGutterEmpty(true).apply { actions.forEach { addAction(it) } }.show()
            }
            else -> Timber.w("Unknown search badge ${badge.tag}")
        }
    }

    /** The badges for the current space and sort. */
    fun buildBadges(): List<BadgeModel> = listOf(
        BadgeModel(text = MNString.fromString(space.name), rightIconResId = R.drawable.ic_chevron_down, tag = BADGE_SPACE_FILTER),
        BadgeModel(text = MNString.fromStringRes(sortTitleRes(currentSort)), rightIconResId = R.drawable.ic_chevron_down, tag = BADGE_SORT),
    )

    private fun sortTitleRes(sort: SearchSort): Int = when
    {
        sort.type == SearchSortType.RELEVANCE -> R.string.search_sort_relevance
        sort.order == SearchSortOrderType.ASCENDING -> R.string.search_sort_oldest
        else -> R.string.search_sort_newest
    }

    /** What the body shows, from the term and the results delivered for it. */
    fun updateState()
    {
        state = when
        {
            searchTerm.isBlank() -> SearchState.INITIAL
            SearchResults.items.isEmpty() && SearchResults.lastError == null && !fetching -> SearchState.EMPTY
            else -> SearchState.RESULTS
        }
        showResults()
    }

    /** A search request is in flight. */
    private var fetching = false

    /** Counts the requests asked for; a response to an earlier one is dropped. */
    private var searchGeneration = 0

    /** The page of the current search to ask for next, and whether the server has one. */
    private var nextPage = 1
    private var hasMore = false

    private fun showResults()
    {
        val model = phasedContainerModel ?: return
        loadHighlightedHashtags()
        when
        {
            state == SearchState.INITIAL && highlightedHashtags.items.isEmpty() -> model.setIdle()
            state == SearchState.INITIAL -> model.setItems(highlightedHashtags.items.toList())
            fetching && SearchResults.items.isEmpty() -> model.setLoading()
            else -> model.setItems(SearchResults.items.toList())
        }
    }

    /** Asks the server for page [number] of the current search's results; they arrive through [SearchResults]. */
    private fun fetchResults(number: Int = 1)
    {
        fetching = true
        val generation = ++searchGeneration
        if (number == 1) phasedContainerModel?.setLoading()
        NetworkPresenter.search(null, searchTerm, spaceId, filterTagIds.toList(), currentSort.type.value, currentSort.order.value, number,
            MNConsumer<ListData<SearchResultData>> { page ->
                if (generation != searchGeneration) return@MNConsumer
                fetching = false
                // A first page replaces the results shown (a new sort added its page to the old one); a further one adds to them.
                if (number == 1) SearchResults.items.clear()
                nextPage = number + 1
                hasMore = page.hasMoreItems()
                SearchResults.deliverResults(null, page)
                resultsList.notifyDataSetChanged()
                updateState()
            },
            MNConsumer<CommandError> { error ->
                if (generation != searchGeneration) return@MNConsumer
                fetching = false
                SearchResults.deliverError(null, error)
                phasedContainerModel?.setError(MNString.fromString(error.message.orEmpty()))
            })
    }

    private fun onSearchTermChanged()
    {
        searchTerm = searchBarModel.searchTerm
    }

    /** Runs the current search again (term, space or sort changed) and refreshes the badges. */
    private fun refreshSearch()
    {
        if (searchTerm.isNotBlank())
        {
            SearchResults.setSearchTermAndSpaceId(searchTerm, spaceId)
            fetchResults()
        }
        else
        {
            SearchResults.clear()
        }
        resultsList.notifyDataSetChanged()
        filterAndSortBadgeListModel.badges = buildBadges()
        updateState()
        filterAndSortBadgeListModel.markDirty()
    }
}

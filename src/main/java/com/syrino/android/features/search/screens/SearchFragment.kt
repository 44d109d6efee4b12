/*
 * Builds the search screen as a fragment that copies its space, search term and filter ids from
 * arguments into a SearchFragmentModel. It then stacks a title, a search bar, filter-and-sort
 * badges and a divider above a phased result container. The sort and space-filter handlers are
 * wired to the view model once per fragment instance, guarded by setupDone, while header and body
 * components are added on every setup call. Two result binders read back into this fragment
 * through viewModel and primarySpaceContext.
 */
package com.syrino.android.features.search.screens

import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.data.constants.LegacyButtonStyle
import android.os.Bundle
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.style.DarkWithWhiteTextSearchBarStyle
import com.syrino.android.app.component.searchbar.style.DefaultSearchBarStyle
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.features.bottomtabs.api.FeedNavigation
import com.syrino.android.features.search.components.SearchInitialStateHeaderComponent
import com.syrino.android.features.search.constants.SearchSortOrderType
import com.syrino.android.features.search.constants.SearchSortType
import com.syrino.android.features.search.models.SearchInitialStateHeaderModel
import com.syrino.android.features.search.viewmodel.SearchFragmentModel
import com.syrino.android.ui.components.BadgeListComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedComponentBinder
import com.syrino.android.ui.components.containers.phasedcontainer.PhasedContainerComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

@FeedNavigation
class SearchFragment : FullComponentFragment(), DisableSpaceContext {
    /**
     * Scoped to this fragment by viewModels. The factory builds a bare SearchFragmentModel, which
     * onSetupComponents then fills from arguments. It is public so binders can reach its handlers.
     */
    val viewModel: SearchFragmentModel by viewModels {
        viewModelFactory { initializer { SearchFragmentModel() } }
    }

    /**
     * Set on the first onSetupComponents call, so arguments are copied and the sort and filter
     * handlers are built only once per fragment instance.
     */
    private var setupDone = false
    private val resultsRecyclerComponent = RecyclerComponent(RecyclerModel())
    private val initialStateHeader = SearchInitialStateHeaderComponent(SearchInitialStateHeaderModel())
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    companion object {
        // Stores the arguments under the keys onSetupComponents reads back, so the key names must
        // match there. filterTagIds becomes a long array, empty when no ids are passed.
        @JvmStatic
        fun create(
            spaceId: Long,
            searchTerm: String? = String.empty(),
            vararg filterTagIds: Long
        ): SearchFragment =
            SearchFragment().apply {
                arguments = Bundle().apply {
                    putLong("space_id", spaceId)
                    putString("search_term", searchTerm)
                    putLongArray("space_filter_ids", filterTagIds)
                }
            }
    }

    /**
     * Falls back to the current network whenever the view model's space is not an OwnableSpace.
     * The member binder reads this for every row it populates.
     */
    val primarySpaceContext: OwnableSpace
        get() = (viewModel.space as? OwnableSpace) ?: Network.current()

    /**
     * Shows [actions] as a list in a small dialog; the row at [selectedIndex] (the choice in
     * effect, -1 for none) stands out from the others.
     */
    private fun showActionList(actions: List<ActionWithTitle>, selectedIndex: Int) {
        // Each call restyles every action in the list it is given. When the same list is shown
        // again with a different index, the row highlighted last time loses its primary style.
        SmallDialogBuilder().apply {
            actions.forEachIndexed { index, action ->
                action.style = if (index == selectedIndex) LegacyButtonStyle.ACTION_SINGLE_PRIMARY
                    else LegacyButtonStyle.ACTION_SINGLE_SECONDARY
                addAction(action)
            }
            show()
        }
    }

    override fun onSetupComponents() {
        if (!setupDone) {
            setupDone = true

            viewModel.apply {
                // Missing arguments fall back to -1 for the space, an empty term and an empty id
                // array.
                spaceId = getArgumentSafe("space_id", -1L)
                searchTerm = getArgumentSafe("search_term", String.empty())
                filterTagIds = getArgumentSafe("space_filter_ids", longArrayOf())
            }

            // Sort options
            val sortModel = viewModel
            val relevanceSort = SearchFragmentModel.SearchSort(SearchSortType.RELEVANCE, SearchSortOrderType.DESCENDING)
            val newestSort = SearchFragmentModel.SearchSort(SearchSortType.CREATED_AT, SearchSortOrderType.DESCENDING)
            val oldestSort = SearchFragmentModel.SearchSort(SearchSortType.CREATED_AT, SearchSortOrderType.ASCENDING)
            // Built once and reused every time the dialog opens; each action only applies its sort
            // to the view model.
            val sortActions = arrayListOf(
                ActionWithTitle(MNString.fromStringRes(2131888420)) { sortModel.applySort(relevanceSort) },
                ActionWithTitle(MNString.fromStringRes(2131887791)) { sortModel.applySort(newestSort) },
                ActionWithTitle(MNString.fromStringRes(2131887865)) { sortModel.applySort(oldestSort) }
            )
            sortModel.onSortClickedHandler = {
                // Highlights the sort option that is currently applied
                showActionList(
                    sortActions,
                    when (sortModel.currentSort) {
                        // The current sort is matched with equals against the three sorts built
                        // above. For example, CREATED_AT descending gives index 1, so the second
                        // action is highlighted. Any other sort gives -1 and leaves all three
                        // secondary.
                        relevanceSort -> 0
                        newestSort -> 1
                        oldestSort -> 2
                        else -> -1
                    }
                )
            }

            // Space filter options: the whole network, plus the opened space when it is not the network
            val filterModel = viewModel
            // Read straight from arguments, so the second filter entry always points back to the
            // opened space, even after a filter choice has changed the view model's spaceId.
            val spaceId: Long = getArgumentSafe("space_id", -1L)
            val spaceFilterActions = ArrayList<ActionWithTitle>()
            spaceFilterActions.add(ActionWithTitle(2131888124) { filterModel.spaceId = Network.current().id })
            if (spaceId != Network.current().id) {
                // The name is looked up once, at setup. A space that Spaces cannot find gives an
                // empty title.
                val spaceName = Spaces.get(filterModel.spaceId)?.name ?: String.empty()
                spaceFilterActions.add(ActionWithTitle(spaceName) { filterModel.spaceId = spaceId })
            }
            // The handler hands back the same list on every call instead of showing a dialog
            // itself.
            filterModel.onSpaceFilterClickedHandler = { spaceFilterActions }
        }

        // Refreshed on every setup call, unlike the guarded block above, so it follows the view
        // model's current space.
        initialStateHeader.model.apply {
            text = resolveString(2131886883)
            space = viewModel.space.name
        }

        /**
         * Set the full background color
         */
        setBackgroundColor(MNColor.grey_1.ifDarkLight(MNColor.surfaceColor))

        withHeaderBackgroundColor(MNColor.grey_2.ifDarkLight(MNColor.surfaceColor).get(this))

        // The title is attached to the fragment directly rather than added as a header component,
        // with its bottom divider hidden and its left action set by setPrimaryLeftAsDrawer.
        titleComponent.apply {
            model.apply {
                setTitle(2131888123)
                toggleBottomDivider(show = false)
                colorStyle = TitleColorStyle.DEFAULT_DARK.ifDarkLight(TitleColorStyle.DEFAULT)
                cornerStyle = 0
                setPrimaryLeftAsDrawer()
            }
        }.attachToFragment(this)

        // The bar uses the view model's searchBarModel, so the hint, term and style are set on the
        // model the view model keeps. The bar starts without focus and shows the stored term.
        addHeaderComponent(SearchBarComponent(viewModel.searchBarModel).also {
            viewModel.searchBarModel.apply {
                showWithFocus = false
                searchHint = MNString.fromStringRes(2131888132, viewModel.space.name)
                searchTerm = viewModel.searchTerm
                style = DarkWithWhiteTextSearchBarStyle().ifDarkLight(DefaultSearchBarStyle())
            }
        })

        val badgePadding = resolveDimen(2131166217)
        val badgeBottomPadding = resolveDimen(2131167144)
        addHeaderComponent(BadgeListComponent(viewModel.filterAndSortBadgeListModel).apply {
            // Badge taps are passed unchanged to the view model's onFilterBadgeClicked.
            model.onBadgeClickHandler = MNConsumer { badge -> viewModel.onFilterBadgeClicked(badge) }
            withPadding(badgePadding, badgePadding, badgePadding, badgeBottomPadding)
        })

        addHeaderComponent(
            DividerComponent.separator(MNColor.grey_3.ifDarkLight(MNColor.borderColor), true)
        )

        // Binders are checked in list order; member, then hashtag, then segment, then post, event,
        // poll and space results can be rendered in this container.
        addBodyComponent(
            PhasedContainerComponent(
                viewModel.initPhasedContainerModel(
                    listOf(
                        PhasedComponentBinder.createFrom(SearchResultMemberBinder(this)),
                        PhasedComponentBinder.createFrom(HashtagBinder(this)),
                        PhasedComponentBinder.createFrom(SearchResultSegmentBinder()),
                        PhasedComponentBinder.createFrom(SearchResultSimplePostBinder()),
                        PhasedComponentBinder.createFrom(SearchResultEventBinder()),
                        PhasedComponentBinder.createFrom(SearchResultPollBinder()),
                        PhasedComponentBinder.createFrom(SearchResultFlexSpaceBinder())
                    )
                )
            )
        )
    }

    override fun canBodyScroll(): Boolean = false
}

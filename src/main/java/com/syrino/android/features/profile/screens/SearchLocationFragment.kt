/*
 * Lets the member pick a place from a search. onSetupComponents wires the search bar's new-term
 * listener to DispatchAction 18 and binds each LocationData to a tappable TextComponent. It also
 * starts a coroutine that loads the first page for each distinct locationLoader.searchTerm and
 * copies the items into the adapter. A tap runs MultiActionConsumer 6. setLocation posts the
 * chosen place under the caller's request id and goes back.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.dispatch4.DispatchAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.searchbar.SearchBarComponent
import com.syrino.android.app.component.searchbar.SearchBarModel
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.json.LocationData
import com.syrino.android.features.feed.screens.MultiActionConsumer
import com.syrino.android.features.profile.models.LocationLoader
import com.syrino.android.features.profile.usecases.GetLocationsUseCaseImpl
import com.syrino.android.features.profile.service.LocationServiceImpl
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

/**
 * Picks a place for the member's profile: a search bar (a new term resets the results through
 * [DispatchAction] 18), the matching places, and the tapped one posted as this screen's result
 * ([MultiActionConsumer] 6 calls [setLocation]).
 */
class SearchLocationFragment : FullComponentFragment() {

    /**
     * One loader per fragment instance, fetching PAGE_SIZE (20) places per page.
     */
    val locationLoader = LocationLoader(PAGE_SIZE, GetLocationsUseCaseImpl(LocationServiceImpl()))

    val componentAdapter = ComponentAdapter()

    private val searchBar = SearchBarComponent(SearchBarModel())

    private val recycler = RecyclerComponent(RecyclerModel())

    override fun isPopupNavigation(): Boolean = true

    /**
     * The body does not scroll, leaving scrolling to the recycler.
     */
    override fun canBodyScroll(): Boolean = false

    override fun onSetupComponents() {
        searchBar.model.setOnNewSearchTermListener { DispatchAction(this, searchBar.model, 18).run() }
        componentAdapter.registerComponentBinder(object : ComponentBinder<LocationData, TextComponent> {
            // Accepts every LocationData, so each row uses this binder.
            override fun canBind(data: LocationData): Boolean = true

            override fun createComponent(): TextComponent = TextComponent(TextModel())

            override fun populateComponent(component: TextComponent, data: LocationData) {
                component.model.apply {
                    text = MNString.fromString(data.location)
                    // Each row's handler captures its own data, so a tap passes that row's place.
                    onClickHandler = MNConsumer { MultiActionConsumer(this@SearchLocationFragment, data, 6).accept(null) }
                    // Marks the model changed only after both the text and the handler are set.
                    markDirty()
                }
            }
        })
        recycler.model.apply {
            adapter = componentAdapter
            layoutManager = LinearLayoutManager(requireContext())
            isSwipeToRefreshEnabled = false
        }
        addBodyComponent(searchBar, recycler)

        // Each new term (the first one is blank: places near the member) loads its first page.
        lifecycleScope.launch {
            // snapshotFlow emits when searchTerm, read as snapshot state, changes;
            // distinctUntilChanged drops repeats of the same term. The collector runs in
            // lifecycleScope and stops when the fragment is destroyed.
            snapshotFlow { locationLoader.searchTerm }.distinctUntilChanged().collect {
                // One fetch per term, so only the first page is loaded here.
                locationLoader.nextPageLoadStrategy.fetchMore()
                // toList hands the adapter a copy; items the loader gains later reach the adapter
                // only with the next term.
                componentAdapter.setItems(locationLoader.items.toList())
            }
        }
    }

    /** Hands [location] to the screen that asked for a place, and closes this one. */
    fun setLocation(location: LocationData) {
        // Without a request id nothing is posted, but the screen still closes.
        arguments?.getString(FragmentNavigator.RESULT_REQUEST_ID)?.let { requestId ->
            MBFragment.postOrUpdateResult(requestId, location)
        }
        FragmentNavigator.handleBackPressed()
    }

    companion object {
        const val PAGE_SIZE = 20
    }
}

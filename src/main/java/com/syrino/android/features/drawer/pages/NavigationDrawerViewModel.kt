package com.syrino.android.features.drawer.pages

import app.boot.BootStepConsumer
import app.callbacks3.ActionConsumer
import app.drawer.actions.LoadSpaceIndicatorsSuspend
import app.drawer.actions.RefreshSpaceIndicatorsSuspend
import app.drawer.actions.SendNavigationCommandSuspend
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.messages.MessageBus
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.navigation.commands.NavigationCommand
import com.syrino.android.features.drawer.components.collections.ActivityIndicatorState
import com.syrino.android.features.drawer.components.collections.FlexSpaceItemState
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.indicators.api.Indicators
import com.syrino.android.features.indicators.api.IndicatorsRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The state of the navigation drawer: the network's space collections with each space's activity
 * marker, which entry is selected, and the one-shot [sideEffect] the drawer screen is to perform.
 * Navigation goes out as [NavigationCommand]s on [bus].
 */
class NavigationDrawerViewModel(
    /** Gives the signed-in member's profile screen data; read when the drawer header is built. */
    val currentUserProvider: () -> Any?,
    /** Gives the network the drawer shows, read each time it is needed. */
    val networkProvider: () -> Any?,
    val flexSpaceManager: FlexSpace.Companion,
    val indicatorManager: IndicatorsRepository,
    val bus: MessageBus<NavigationCommand>,
) : ViewModel()
{
    /** One collection of the drawer with the rows of its spaces. */
    data class CollectionState(
        val collection: FlexSpaceCollection,
        val spaces: List<FlexSpaceItemState>,
    )

    data class State(
        val collections: List<CollectionState> = emptyList(),
        /** The collection, space or global feature whose screen is showing; null when none is. */
        val selectedCollectionId: Long? = null,
        val selectedSpaceId: Long? = null,
        val selectedFeature: OwnableSpaceFeature? = null,
        val isLoading: Boolean = true,
    )

    class Factory(
        private val currentUserProvider: () -> Any?,
        private val networkProvider: () -> Any?,
        private val flexSpaceManager: FlexSpace.Companion,
        private val indicatorManager: IndicatorsRepository,
        private val bus: MessageBus<NavigationCommand>,
    ) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            NavigationDrawerViewModel(currentUserProvider, networkProvider, flexSpaceManager, indicatorManager, bus) as T
    }

    /** The effect the drawer screen is to run next; null when there is none. */
    val sideEffect: MutableStateFlow<SideEffect?> = MutableStateFlow(null)

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state.asStateFlow()

    /** The network the drawer shows. */
    val network: Network
        get() = networkProvider() as? Network ?: Network.current()

    /** The latest activity indicators, by space id. */
    private var spaceIndicators: Map<Long, Indicators> = emptyMap()

    init
    {
        viewModelScope.launch(block = LoadSpaceIndicatorsSuspend(this))
    }

    /**
     * Reads the network's collections and the session's indicators again and rebuilds the rows; the
     * spaces' indicators are fetched anew, kept in the store (ActionConsumer 20) and put on the rows.
     */
    fun refresh()
    {
        viewModelScope.launch(block = RefreshSpaceIndicatorsSuspend(this))
        NetworkPresenter.getSpaceIndicators(null, network.id, ActionConsumer(20, MNAction { updateIndicators(indicatorManager.allIndicators) }), BootStepConsumer(10))
    }

    /** Takes new activity indicators (one per space) and redraws the markers. */
    fun updateIndicators(indicators: List<Indicators>)
    {
        spaceIndicators = indicators.associateBy { it.spaceId }
        updateSpaceIndicators(_state.value.collections.map { it.collection }, spaceIndicators)
    }

    /**
     * Closes the drawer, so the screen [command] opens is seen, then sends it (a command's success
     * handler clears the side effect: sent first, it took the close away before the drawer ran it).
     */
    fun navigate(command: NavigationCommand)
    {
        sideEffect.value = SideEffect.CloseTheDrawer { viewModelScope.launch(block = SendNavigationCommandSuspend(this, command)) }
    }

    /** Opens a space; its row becomes the selected one. */
    fun navigateToSpace(command: NavigateToSpace)
    {
        _state.update { it.copy(selectedSpaceId = command.spaceId, selectedCollectionId = null, selectedFeature = null) }
        navigate(command)
    }

    /** A side effect's callback ran: the drawer has nothing pending any more. */
    fun onActionCompleted()
    {
        sideEffect.value = null
    }

    fun onCollectionResumed(collectionId: Long)
    {
        _state.update { it.copy(selectedCollectionId = collectionId, selectedSpaceId = null, selectedFeature = null) }
    }

    fun onSpaceResumed(spaceId: Long)
    {
        _state.update { it.copy(selectedSpaceId = spaceId, selectedCollectionId = null, selectedFeature = null) }
    }

    fun onGlobalFeatureResumed(feature: OwnableSpaceFeature)
    {
        _state.update { it.copy(selectedFeature = feature, selectedCollectionId = null, selectedSpaceId = null) }
    }

    /** Puts [collections] in the drawer with the markers [indicators] (by space id) give. */
    fun updateSpaceIndicators(collections: List<FlexSpaceCollection>, indicators: Map<Long, Indicators>)
    {
        updateState(collections, indicators, false)
    }

    /** Builds the drawer state; [isLoading] says whether more data is on its way. */
    fun updateState(
        collections: List<FlexSpaceCollection>,
        indicators: Map<Long, Indicators>,
        isLoading: Boolean,
    ): State
    {
        val rows = collections.map { collection ->
            val spaces = collection.spaceIds.map { FlexSpace.get(it) }.filter { it.isValid }
            CollectionState(collection, spaces.mapIndexed { position, space ->
                FlexSpaceItemState(
                    id = space.id,
                    name = space.name,
                    // FlexSpace has no avatar yet; the row shows the space's initials until it does.
                    avatarUrl = "",
                    position = position,
                    activityIndicatorState = indicators[space.id]?.let(::indicatorStateOf),
                )
            })
        }
        Timber.d("Drawer: %d collections", rows.size)
        return _state.updateAndGet { it.copy(collections = rows, isLoading = isLoading) }
    }

    private fun MutableStateFlow<State>.updateAndGet(function: (State) -> State): State
    {
        update(function)
        return value
    }

    companion object
    {
        /** The marker of a space: live beats unread messages, which beat any other news. */
        fun indicatorStateOf(indicators: Indicators): ActivityIndicatorState? = when
        {
            indicators.hasOnlineLiveSpace || indicators.hasLiveEvent -> ActivityIndicatorState.Live
            indicators.unreadMessageCount > 0 ->
                ActivityIndicatorState.Count(indicators.unreadMessageCount.coerceAtMost(Indicators.MAX_INDICATOR_COUNT))
            indicators.hasAnyActivity -> ActivityIndicatorState.Dot
            else -> null
        }
    }
}

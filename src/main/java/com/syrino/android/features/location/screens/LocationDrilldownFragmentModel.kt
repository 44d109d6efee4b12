package com.syrino.android.features.location.screens

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.json.LocationListData
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.compose.BaseComposeFragmentModel
import timber.log.Timber

/**
 * State of the location picker: the typed query and the places of the current network that
 * match it. Only the answer to the latest query is kept, so a slow earlier search can't overwrite
 * newer results.
 */
class LocationDrilldownFragmentModel : BaseComposeFragmentModel<LocationDrilldownFragmentModel>()
{
    var query by mutableStateOf("")
        private set

    var isLoading by mutableStateOf(false)
        private set

    val results = mutableStateListOf<LocationData>()

    private var searchGeneration = 0

    /** Takes the new [text] and searches for it; a blank query clears the list. */
    fun onQueryChanged(handler: SubscriptionHandler?, text: String)
    {
        query = text
        val generation = ++searchGeneration
        if (text.isBlank()) {
            results.clear()
            isLoading = false
            return
        }
        isLoading = true
        NetworkPresenter.getLocationSuggestions(
            handler,
            Network.current().id,
            1,
            PER_PAGE,
            text,
            MNConsumer<LocationListData> { data ->
                if (generation != searchGeneration) return@MNConsumer
                results.clear()
                results.addAll(data.locations.distinctBy { it.getUniqueKey() })
                isLoading = false
            },
            MNConsumer<CommandError> { error ->
                if (generation != searchGeneration) return@MNConsumer
                Timber.w("Location search failed: %s", error.message)
                isLoading = false
            },
        )
    }

    class Factory : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = LocationDrilldownFragmentModel() as T
    }

    companion object
    {
        const val PER_PAGE = 20
    }
}

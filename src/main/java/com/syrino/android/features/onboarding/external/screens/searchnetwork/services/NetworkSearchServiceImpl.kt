/*
 * Turns the callback-based network query into a suspending call. The request is sent with one
 * success callback and one error callback, and the coroutine waits until one of them supplies the
 * result.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.services

import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.result.SimpleResult

import kotlinx.coroutines.CompletableDeferred

class NetworkSearchServiceImpl : NetworkSearchService {
    override suspend fun getNetworks(
        searchTerm: String,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<NetworkData>, CommandError> {
        // Whichever callback fires first completes the deferred, and CompletableDeferred ignores
        // any later completion, so exactly one result is returned.
        val deferred = CompletableDeferred<SimpleResult<ListData<NetworkData>, CommandError>>()
        NetworkPresenter.getNetworks(
            FragmentNavigator.getSubscriptionHandler(),
            searchTerm, page, perPage,
            { data ->
                deferred.complete(SimpleResult.success(data))
            },
            { error ->
                deferred.complete(SimpleResult.error(error))
            }
        )
        // Suspends the caller until one of the callbacks completes the deferred.
        return deferred.await()
    }
}

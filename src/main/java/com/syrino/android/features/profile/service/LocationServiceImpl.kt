/*
 * Turns the callback-based location suggestion request into a suspending call. getLocations starts
 * the request for the current network, and a CompletableDeferred is completed by whichever
 * callback runs: success carries the locations list and failure carries the CommandError.
 */
package com.syrino.android.features.profile.service

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred

class LocationServiceImpl : LocationService {

    override suspend fun getLocations(query: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<List<LocationData>, CommandError>>()

        NetworkPresenter.getLocationSuggestions(
            MBApplication.mainActivity,
            Network.current().id,
            page,
            perPage,
            query,
            {
                deferred.complete(
                    SimpleResult.Success(
                        it.locations
                    )
                )
            },
            {
                deferred.complete(
                    SimpleResult.Failure(it)
                )
            }
        )

        // Suspends until one of the callbacks completes the deferred, so if neither runs this call
        // never returns.
        return deferred.await()
    }
}

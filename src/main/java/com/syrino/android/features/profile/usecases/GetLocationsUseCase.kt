package com.syrino.android.features.profile.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.profile.service.LocationService

/** One page of the locations matching a search term, for the profile's location picker. */
interface GetLocationsUseCase {
    suspend operator fun invoke(searchTerm: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError>
}

class GetLocationsUseCaseImpl(
    private val locationService: LocationService
) : GetLocationsUseCase {
    /** A blank term asks for the suggestions near the member rather than for a name match. */
    override suspend fun invoke(searchTerm: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError> =
        locationService.getLocations(searchTerm.trim(), page, perPage)
}

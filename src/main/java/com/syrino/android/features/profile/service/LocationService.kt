package com.syrino.android.features.profile.service

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.result.SimpleResult

/** Location suggestions for a member's profile, matching [query], one page at a time. */
interface LocationService {
    suspend fun getLocations(query: String, page: Int, perPage: Int): SimpleResult<List<LocationData>, CommandError>
}

/*
 * Declares a suspending lookup of networks that match a search term, one page at a time, returning
 * either a page of network data or a command error.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.NetworkData
import com.syrino.android.data.result.SimpleResult

interface NetworkSearchService {
    suspend fun getNetworks(
        searchTerm: String,
        page: Int,
        perPage: Int
    ): SimpleResult<ListData<NetworkData>, CommandError>
}

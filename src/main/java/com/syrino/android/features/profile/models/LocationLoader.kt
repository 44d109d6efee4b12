/*
 * Loads location results page by page for a search term and keeps the items in the inherited list.
 * Each next-page load first waits for LocationTracker to report a location update. It then asks
 * GetLocationsUseCase for currentPage with pageSize, appends the results and advances the page.
 * clear() resets the list, the page counter and the next-page strategy together, so a later load
 * starts again from page 1.
 */
package com.syrino.android.features.profile.models

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.utils.LocationTracker
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.json.LocationData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.extensions.empty
import com.syrino.android.features.profile.usecases.GetLocationsUseCase
import kotlinx.coroutines.CompletableDeferred

class LocationLoader(
    val pageSize: Int,
    val getLocationsUseCase: GetLocationsUseCase
) : ListIndexablePageableModel<LocationData>(),
    SearcheableIndexablePageableModel<LocationData> {
    /**
     * Compose state, so composition that reads it sees each page change.
     */
    private var currentPage by mutableIntStateOf(1)
    override var previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }
    override var searchTerm: String by mutableStateOf(String.empty())

    override fun clear() {
        super.clear()
        currentPage = 1
        nextPageLoadStrategy.clear()
    }

    suspend fun fetchNext(): PageLoadResult {

        val deferred = CompletableDeferred<Unit>()

        // Wait for the location update before loading the page
        LocationTracker.enableLocationAndUpdate({ deferred.complete(Unit) })

        // Suspends until the callback passed above completes the deferred, so the use case never
        // runs before the location update arrives.
        deferred.await()
        return when (val result = getLocationsUseCase.invoke(searchTerm, currentPage, pageSize)) {
            is SimpleResult.Success -> {
                // The page advances only on success, so after a Failure the next call asks for the
                // same page again.
                currentPage += 1
                items.addAll(result.data)
                PageLoadResult.Success(
                    resultCount = result.data.size,
                    noMoreResults = false
                )
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }
    }

    override fun getItemId(item: LocationData): String {
        return item.getUniqueKey()
    }
}

/*
 * Keeps a Compose snapshot list of the networks for the current term and fills it a page at a time
 * through nextPageLoadStrategy, whose loader asks the service for the page after the last one
 * loaded. Setting a different term empties the list, resets the page counter and clears the
 * strategy, so the next fetch starts at page 1. Setting the same term keeps what is loaded. page
 * advances only after a successful load, so a failed page is requested again on the next fetch.
 */
package com.syrino.android.features.onboarding.external.screens.searchnetwork.models

import androidx.compose.runtime.mutableStateListOf
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.SearcheableIndexablePageableModel
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.onboarding.external.screens.searchnetwork.services.NetworkSearchService
import com.syrino.android.features.onboarding.external.screens.searchnetwork.services.NetworkSearchServiceImpl

/**
 * The networks whose name matches [searchTerm], as the server finds them, [PAGE_SIZE] a page.
 * A new term starts again from the first page.
 */
class SearchNetworkPageableModel(
    private val service: NetworkSearchService = NetworkSearchServiceImpl(),
) : SearcheableIndexablePageableModel<Network>
{
    /** The pages loaded so far. */
    var page: Int = 0
        private set

    /** Compose state, so the list follows each page. */
    val networks = mutableStateListOf<Network>()

    override var searchTerm: String = ""
        set(value)
        {
            if (field == value) return
            field = value
            clear()
        }

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { loadPage() }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int
        get() = networks.size

    override fun getItem(index: Int): Network = networks[index]

    /**
     * Matches by id rather than by equality, so a Network rebuilt by a later load still finds its
     * row; returns -1 when it is absent.
     */
    override fun getItemPosition(item: Network): Int = networks.indexOfFirst { it.id == item.id }

    override fun iterator(): Iterator<Network> = networks.iterator()

    override fun clear()
    {
        page = 0
        networks.clear()
        nextPageLoadStrategy.clear()
    }

    private suspend fun loadPage(): PageLoadResult
    {
        val term = searchTerm.trim()
        // The service takes 1-based pages: after two loaded pages, page is 2 and page 3 is
        // requested.
        return when (val result = service.getNetworks(term, page + 1, PAGE_SIZE))
        {
            is SimpleResult.Success -> {
                page++
                val found = result.data.items
                networks.addAll(found.map { Network.from(it) })
                // The count and the end flag go back to the strategy; for example, 20 items with
                // hasMoreItems false ends paging.
                PageLoadResult.Success(found.size, !result.data.hasMoreItems())
            }
            is SimpleResult.Failure -> PageLoadResult.Error(result.error)
        }
    }

    companion object
    {
        const val PAGE_SIZE = 20
    }
}

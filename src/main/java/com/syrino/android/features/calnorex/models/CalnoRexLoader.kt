/*
 * Keeps an in-memory, page-by-page list of generated segments for one space and exposes it through
 * the indexable pageable contract. The next-page strategy calls fetchNext, which requests the page
 * numbered by currentPage and suspends until a network callback completes its deferred. A success
 * appends the items and advances the page. An error completes with the error and leaves both the
 * list and the page alone. Call clear to begin again from page 1.
 */
package com.syrino.android.features.calnorex.models

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.IndexablePageableModel
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.GeneratedSegmentData
import kotlinx.coroutines.CompletableDeferred

/**
 * The space id defaults to the current network's id, read once when the loader is built, and is
 * sent with every page request.
 */
class CalnoRexLoader(
    private val ownableSpaceId: Long = Network.current().id,
) : IndexablePageableModel<GeneratedSegmentData> {

    private val segmentsList = ArrayList<GeneratedSegmentData>()
    /**
     * Page to request next: it starts at 1 and rises by one per successful page, so after two
     * loads it is 3.
     */
    private var currentPage = 1
    override val nextPageLoadStrategy = PageLoadStrategy { fetchNext() }
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override val count: Int get() = this.segmentsList.size
    override fun getItem(index: Int): GeneratedSegmentData = this.segmentsList[index]
    /**
     * Relies on equals and gives -1 for a segment that is not in the list.
     */
    override fun getItemPosition(item: GeneratedSegmentData): Int = this.segmentsList.indexOf(item)

    // Index-based, read-only view over the loaded segments
    override fun iterator(): Iterator<GeneratedSegmentData> = object : Iterator<GeneratedSegmentData> {
        var index = 0

        override fun hasNext(): Boolean = index < this@CalnoRexLoader.segmentsList.size

        override fun next(): GeneratedSegmentData = this@CalnoRexLoader.segmentsList[index++]
    }

    /**
     * List, page counter and next-page strategy are reset together, so a later load starts at page
     * 1 with no stale items.
     */
    override fun clear() {
        this.segmentsList.clear()
        this.currentPage = 1
        this.nextPageLoadStrategy.clear()
    }

    /**
     * The cast in handlePageResult is unchecked at runtime, so callers must pass a list of
     * segments.
     */
    companion object {
        /** A page of segments arrived for [loader]: it is stored and [loadResult] completed. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun handlePageResult(loader: CalnoRexLoader, loadResult: CompletableDeferred<in PageLoadResult>, data: ListData<*>) =
            loader.onPageLoaded(loadResult, data as ListData<GeneratedSegmentData>)
    }

    private fun onPageLoaded(
        loadResult: CompletableDeferred<in PageLoadResult>,
        calnoRexResponseData: ListData<GeneratedSegmentData>
    ) {
        this.segmentsList.addAll(calnoRexResponseData.items)
        // The Success flag is true whenever the page held items, so an empty page reports false; a
        // page of 7 segments gives Success(7, true).
        this.currentPage++
        loadResult.complete(
            PageLoadResult.Success(
                calnoRexResponseData.items.size,
                calnoRexResponseData.items.isNotEmpty()
            )
        )
    }

    suspend fun fetchNext(): PageLoadResult {
        val loadResult = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getGeneratedSegments(
            FragmentNavigator.getSubscriptionHandler(),
            this.currentPage,
            20,
            this.ownableSpaceId,
            1,
            25,
            { onPageLoaded(loadResult, it) },
            { loadResult.complete(PageLoadResult.Error(it)) }
        )
        // Suspends until one of the two callbacks completes the deferred.
        return loadResult.await()
    }
}

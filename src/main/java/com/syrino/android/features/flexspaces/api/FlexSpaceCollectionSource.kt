package com.syrino.android.features.flexspaces.api

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.Command
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.CommandExecutor
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.OkHttpClient
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import timber.log.Timber
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume

/**
 * What a collection's screen lists: its galleries and spaces as search results, page by page in
 * the collection's order. Each screen makes its own adapter for it ([getAdapter]).
 */
class FlexSpaceCollectionSource(val collectionId: Long) : ListIndexablePageableModel<SearchResultData>()
{
    private interface Api
    {
        @GET("flex_space_collections/{id}/contents")
        fun getContents(
            @Header("Authorization") auth: String?,
            @Path("id") collectionId: Long,
            @Query("page") page: Int,
            @Query("per_page") perPage: Int,
        ): Call<ListData<SearchResultData>>
    }

    private var page = 1
    private var hasMore = true

    /** Told after each page that arrived, with the number of results it brought. */
    var onListUpdated: ((Int) -> Unit)? = null

    override fun getItemId(item: SearchResultData): String = item.id

    override val nextPageLoadStrategy: PageLoadStrategy? = PageLoadStrategy { loadNextPage() }

    override val previousPageLoadStrategy: PageLoadStrategy? = null

    /** A new adapter of this source made by [create] (for a screen's lifecycle); the first page is asked for unless loaded. */
    fun <A : Any> getAdapter(create: (FlexSpaceCollectionSource) -> A): A =
        create(this).also { getList() }

    /** Drops what was loaded, so the next page asked for is the first. */
    override fun clear()
    {
        super.clear()
        page = 1
        hasMore = true
    }

    /** Loads the first page; [refetch] drops what was loaded first (pull to refresh). */
    fun getList(refetch: Boolean = false)
    {
        if (refetch) {
            items.clear()
            page = 1
            hasMore = true
            nextPageLoadStrategy?.clear()
        }
        if (items.isNotEmpty() && !refetch) return
        requestPage({ loaded -> onListUpdated?.invoke(loaded) }, { Timber.w("Collection %d: %s", collectionId, it.message) })
    }

    private suspend fun loadNextPage(): PageLoadResult = suspendCancellableCoroutine { continuation ->
        if (!hasMore) {
            continuation.resume(PageLoadResult.NoOp)
            return@suspendCancellableCoroutine
        }
        requestPage(
            { loaded -> if (continuation.isActive) continuation.resume(PageLoadResult.Success(loaded, !hasMore)) },
            { error -> if (continuation.isActive) continuation.resume(PageLoadResult.Error(error)) })
    }

    private fun requestPage(onLoaded: (Int) -> Unit, onError: (CommandError) -> Unit)
    {
        val requested = page
        CommandExecutor.execute(null,
            Command("Get Contents of Collection $collectionId") {
                api().getContents(CommandExecutor.bearer(CommandExecutor.authTokenSupplier?.invoke()), collectionId, requested, PER_PAGE)
            },
            MNConsumer<ListData<SearchResultData>> { data ->
                items.addAll(data.items)
                page = requested + 1
                hasMore = data.hasMoreItems()
                onLoaded(data.items.size)
            },
            MNConsumer { onError(it) })
    }

    private companion object
    {
        const val PER_PAGE = 20

        @Volatile
        var cached: Pair<String, Api>? = null

        fun api(): Api
        {
            val base = CommandExecutor.serverUrl?.takeIf { it.isNotBlank() } ?: throw IllegalStateException("No server URL set")
            cached?.let { (url, api) -> if (url == base) return api }
            return Retrofit.Builder()
                .baseUrl(if (base.endsWith("/")) base else "$base/")
                .client(OkHttpClient.Builder().connectTimeout(20, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(Api::class.java)
                .also { cached = base to it }
        }
    }
}

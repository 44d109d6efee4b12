package com.syrino.android.features.gamification.managers

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.json.ListData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.gamification.data.GiftTransactionData
import com.syrino.android.features.gamification.data.enums.GiftTransactionType
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One tab of a member's gift history (gifts received or sent), a page of [PAGE_SIZE] at a time.
 * [isSourceEmpty] tells an empty history apart from one not loaded yet.
 */
class GiftTransactionsPageableModel private constructor(
    val userId: Long,
    val type: GiftTransactionType,
) : ListIndexablePageableModel<GiftTransactionData>() {

    private var currentPage by mutableIntStateOf(1)

    /** True once a first page came back empty: the member has no gifts of this kind. */
    var isSourceEmpty by mutableStateOf(false)
        private set

    override val nextPageLoadStrategy: PageLoadStrategy = PageLoadStrategy { fetchNext() }
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: GiftTransactionData): String = item.id.toString()

    override fun clear() {
        super.clear()
        currentPage = 1
        isSourceEmpty = false
        nextPageLoadStrategy.clear()
    }

    /**
     * Loads the next page; the page counter only advances on success, so a failed page is asked
     * for again on the next call.
     */
    suspend fun fetchNext(): PageLoadResult {
        val deferred = CompletableDeferred<PageLoadResult>()
        NetworkPresenter.getGiftTransactions(
            FragmentNavigator.subscriptionHandler,
            userId,
            type.key,
            currentPage,
            PAGE_SIZE,
            MNConsumer<ListData<GiftTransactionData>> { page ->
                if (currentPage == 1 && page.items.isEmpty()) isSourceEmpty = true
                items.addAll(page.items)
                currentPage++
                deferred.complete(PageLoadResult.Success(page.items.size, !page.hasMoreItems()))
            },
            MNConsumer<CommandError> { error -> deferred.complete(PageLoadResult.Error(error)) }
        )
        return deferred.await()
    }

    /** Drops what was loaded and loads the first page again; [onDone] runs when it is back. */
    fun refresh(onDone: () -> Unit) {
        clear()
        CoroutineScope(Dispatchers.Main).launch {
            nextPageLoadStrategy.fetchMore()
            onDone()
        }
    }

    companion object {
        const val PAGE_SIZE = 20

        @JvmStatic
        fun create(userId: Long, type: GiftTransactionType): GiftTransactionsPageableModel =
            GiftTransactionsPageableModel(userId, type)
    }
}

package app.gifts

import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel
import kotlinx.coroutines.CoroutineScope

/**
 * Fetches more items through the model's next page load strategy and hands the result to the callback.
 */
class FetchMoreGiftsContinuation(
    val callback: (Any?) -> Unit,
    val model: GiftTransactionsPageableModel
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope parameter is not used; the result of fetchMore goes to the callback once the
     * suspension finishes.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        callback(model.nextPageLoadStrategy.fetchMore())
    }
}

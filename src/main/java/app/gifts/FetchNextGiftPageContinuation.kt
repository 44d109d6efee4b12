package app.gifts

import com.syrino.android.features.gamification.managers.GiftTransactionsPageableModel

/**
 * Suspend wrapper that fetches the next page of the model and returns the result.
 */
class FetchNextGiftPageContinuation(
    val model: GiftTransactionsPageableModel,
) : suspend () -> Any? {
    /**
     * Returns whatever fetchNext yields, unchanged, so the caller has to know the actual result
     * type.
     */
    override suspend fun invoke(): Any? {
        return model.fetchNext()
    }
}

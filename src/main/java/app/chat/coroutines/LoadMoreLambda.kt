/*
 * Asks the conversation list's next-page load strategy for more and passes the result to the
 * handler.
 */
package app.chat.coroutines

import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.features.chat.data.Conversations
import kotlinx.coroutines.CoroutineScope

class LoadMoreLambda(private val handler: (PageLoadResult) -> Unit) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // The strategy is read again on each call, so a replaced strategy is used next time.
        val strategy = Conversations.nextPageLoadStrategy
        handler(strategy.fetchMore())
    }
}

package app.ai

import app.callbacks.DeferredCompleter
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.BaseAiChatFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the AI for [itemCount] answers to [userPrompt] under [systemPrompt] (at most [maxTokens]
 * in all, null: the server's limit) and shows them on [fragment], one per line. The answer comes
 * back through app DeferredCompleter 28 (the items' texts) or 29 (the error).
 */
class AiChatItemsRequest(
    private val fragment: BaseAiChatFragment,
    private val systemPrompt: String,
    private val userPrompt: String,
    private val itemCount: Int,
    private val maxTokens: Int?,
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        fragment.onRequestStarted()
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.aiChatCompletionItems(
            fragment,
            systemPrompt,
            userPrompt,
            itemCount,
            maxTokens,
            DeferredCompleter(deferred, 28),
            DeferredCompleter(deferred, 29)
        )
        when (val result = deferred.await()) {
            is SimpleResult.Success<*> -> fragment.showAnswer((result.data as List<*>).joinToString("\n") { "• $it" })
            is SimpleResult.Failure<*> -> {
                fragment.onRequestFailed()
                DialogUtil.showError(result.error as CommandError)
            }
        }
    }
}

/*
 * Turns the presenter's callback-based chat completion into one suspending step. Both consumers
 * complete a shared deferred, the coroutine awaits it, then it either shows the answer or ends the
 * request state and shows the error. onRequestStarted runs before the network call, so it always
 * comes before any result is handled.
 */
package app.ai

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.json.response.AiChatCompletionData
import com.syrino.android.features.ai.screens.BaseAiChatFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Asks the AI to answer [userPrompt] under [systemPrompt] in free text of at most [maxTokens]
 * (null: the server's limit) and shows the answer on [fragment]; a failure is shown as an error.
 */
class AiChatCompletionRequest(
    private val fragment: BaseAiChatFragment,
    private val systemPrompt: String,
    private val userPrompt: String,
    private val maxTokens: Int?,
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        Timber.d("Starting chat completion (max tokens: %s)", maxTokens)
        fragment.onRequestStarted()
        // Whichever consumer fires first completes it; a later complete call returns false and is
        // ignored, so only one result is acted on.
        val deferred = CompletableDeferred<SimpleResult<String, CommandError>>()
        NetworkPresenter.aiChatCompletion(
            fragment,
            systemPrompt,
            userPrompt,
            maxTokens,
            MNConsumer<AiChatCompletionData> { deferred.complete(SimpleResult.Success(it.response)) },
            MNConsumer<CommandError> { deferred.complete(SimpleResult.Failure(it)) }
        )
        // Suspends until a consumer completes the deferred; if the coroutine is cancelled first,
        // await throws and neither branch runs.
        when (val result = deferred.await()) {
            is SimpleResult.Success -> fragment.showAnswer(result.data)
            is SimpleResult.Failure -> {
                // Only the failure branch calls onRequestFailed, and it does so before the error
                // dialog shows.
                fragment.onRequestFailed()
                DialogUtil.showError(result.error)
            }
        }
    }
}

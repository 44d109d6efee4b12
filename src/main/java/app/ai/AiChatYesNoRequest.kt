package app.ai

import app.callbacks.DeferredCompleter
import com.syrino.android.R
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.ai.screens.BaseAiChatFragment
import com.syrino.android.ui.utils.DialogUtil
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

/**
 * Asks the AI to answer [userPrompt] under [systemPrompt] with yes or no and shows the answer on
 * [fragment]. The answer comes back through app DeferredCompleter 26 (the answer, null when the
 * AI could not decide) or 27 (the error).
 */
class AiChatYesNoRequest(
    private val fragment: BaseAiChatFragment,
    private val systemPrompt: String,
    private val userPrompt: String,
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        fragment.onRequestStarted()
        val deferred = CompletableDeferred<Any?>()
        NetworkPresenter.aiChatCompletionYesNo(
            fragment,
            systemPrompt,
            userPrompt,
            DeferredCompleter(deferred, 26),
            DeferredCompleter(deferred, 27)
        )
        when (val result = deferred.await()) {
            is SimpleResult.Success<*> -> fragment.showAnswer(
                fragment.getString(
                    when (result.data) {
                        true -> R.string.s7_hub_ai_yes
                        false -> R.string.s7_hub_ai_no
                        else -> R.string.s7_hub_ai_undecided
                    }
                )
            )
            is SimpleResult.Failure<*> -> {
                fragment.onRequestFailed()
                DialogUtil.showError(result.error as CommandError)
            }
        }
    }
}

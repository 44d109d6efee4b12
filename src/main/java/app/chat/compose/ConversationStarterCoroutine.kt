package app.chat.compose

import androidx.compose.runtime.MutableState
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * Fetches a suggested first message for the starter's conversation: [loadingState] is set while
 * it runs, then [textState] takes the suggestion ([prompt] when none comes or the fetch fails) and
 * [onDone] runs.
 */
class ConversationStarterCoroutine(
    private val starterModel: ChatConversationStarterModel,
    private val textState: MutableState<String?>,
    private val prompt: String,
    private val loadingState: MutableState<Boolean>,
    private val onDone: (() -> Unit)?,
) : suspend (CoroutineScope) -> Unit
{
    override suspend fun invoke(scope: CoroutineScope)
    {
        loadingState.value = true
        val result = CompletableDeferred<String?>()
        starterModel.conversation.fetchConversationStarter(
            MNConsumer { starter -> result.complete(starter) },
            MNConsumer { error ->
                Timber.w("Conversation starter not fetched: %s", error.message)
                result.complete(null)
            })
        val starter = result.await()
        textState.value = starter?.takeIf { it.isNotBlank() } ?: prompt.takeIf { it.isNotBlank() } ?: textState.value
        loadingState.value = false
        onDone?.invoke()
    }
}

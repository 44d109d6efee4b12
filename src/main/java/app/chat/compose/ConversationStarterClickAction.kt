/*
 * Handles a conversation starter click. It first puts the initial text back into the text state
 * and clears the loading flag, both synchronously. It then launches ConversationStarterCoroutine
 * in the given scope with the starter model, text state, prompt and loading state. The returned
 * Job is discarded, so each click starts another coroutine without cancelling earlier ones.
 */
package app.chat.compose

import androidx.compose.runtime.MutableState
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ConversationStarterClickAction(
    val textState: MutableState<String?>,
    val initialText: String,
    val loadingState: MutableState<Boolean>,
    val scope: CoroutineScope,
    val starterModel: ChatConversationStarterModel,
    val prompt: String,
) : Function0<Unit> {
    override fun invoke(): Unit {
        textState.value = initialText
        loadingState.value = false
        scope.launch(
            block = ConversationStarterCoroutine(
                starterModel,
                textState,
                prompt,
                loadingState,
                null
            )
        )
    }
}

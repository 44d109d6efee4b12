package ui.compose.previews

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope

/**
 * Marks a search field focused once the keyboard was asked for: emits a focus interaction on the
 * field's [interactionSource], so the field draws its focused state while the keyboard shows.
 */
class AvatarComponentHolder(private val interactionSource: MutableInteractionSource) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        interactionSource.emit(FocusInteraction.Focus())
    }
}

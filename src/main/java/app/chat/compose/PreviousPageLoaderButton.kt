/*
 * Draws the button that asks for older messages in a conversation. It shows a localized label,
 * shows loading while the conversation's previous-page strategy reports isFetching, and on tap
 * hands its LazyItemScope to onLoadPreviousClick.
 */
package app.chat.compose

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle

class PreviousPageLoaderButton(
    private val conversation: Conversation,
    private val onLoadPreviousClick: (Any?) -> Unit
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope
    ) {
        // Leading padding is wider than trailing (spacing800 against spacing300), with spacing100
        // above and below.
        val modifier = Modifier
            .padding(
                start = MNTheme.spaces.spacing800,
                top = MNTheme.spaces.spacing100,
                end = MNTheme.spaces.spacing300,
                bottom = MNTheme.spaces.spacing100
            )
        // The click lambda is remembered with onLoadPreviousClick and scope as keys, so the same
        // instance survives recomposition and is rebuilt only when either changes. The label is
        // resolved from LocalContext on every composition.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = MNString.fromStringRes(
                    R.string.chat_load_previous_conversations
                ).get(LocalContext.current),
                isLoading = conversation.previousPageLoadStrategy.isFetching,
                onClick = remember(onLoadPreviousClick, scope) { {
                    onLoadPreviousClick.invoke(scope)
                }}
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
            modifier = modifier
        )
    }
}

/*
 * Shows a titled suggestion with a send button and an another-suggestion button, keeping the
 * suggestion text and a loading flag in Compose state tied to the model. When the model brings no
 * non-blank initial text, a launched effect runs ConversationStarterCoroutine with those states
 * and the prompt. The second button hands the same states, the coroutine scope, the initial text
 * and the prompt to ConversationStarterClickAction. Both buttons read these states, so any change
 * to them recomposes the buttons.
 */
package com.syrino.android.features.chat.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.chat.compose.ConversationStarterClickAction
import app.chat.compose.ConversationStarterCoroutine
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.chat.compose.models.ChatConversationStarterModel
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The suggested first message of an empty conversation: the suggestion (fetched when none is
 * given), a button that sends it and one that asks for another.
 */
@Composable
fun ChatConversationStarterComponent(model: ChatConversationStarterModel, modifier: Modifier = Modifier) {
    // Remembered per model, so a new model resets the text. A blank initial text becomes null,
    // which marks that no suggestion is present yet.
    val textState = remember(model) { mutableStateOf<String?>(model.initialText.takeIf { it.isNotBlank() }) }
    val loadingState = remember(model) { mutableStateOf(false) }
    val scope = rememberCoroutineScope()
    // Runs again only when the model changes. The null check keeps a non-blank initial text from
    // being replaced by the coroutine.
    LaunchedEffect(model) {
        if (textState.value == null) ConversationStarterCoroutine(model, textState, model.prompt, loadingState, null).invoke(this)
    }
    Column(
        modifier = modifier.padding(MNTheme.spaces.spacing200),
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        TextComponent(TextModel(MNString.fromStringRes(R.string.s7_chat_starter_title)), MNTheme.typography.labelMediumBold)
        // Until a suggestion is present, the prompt is shown in its place.
        TextComponent(TextModel(MNString.fromString(textState.value ?: model.prompt)), MNTheme.typography.body)
        Row(horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
            // Read once per recomposition, so the send button's disabled state and its click both
            // use the same text.
            val text = textState.value
            // Disabled while the text is null or blank; the click checks again before handing the
            // text to onUseStarter.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = stringResource(R.string.s7_chat_starter_send),
                    isLoading = loadingState.value,
                    isDisabled = text.isNullOrBlank(),
                    onClick = { if (!text.isNullOrBlank()) model.onUseStarter(text) },
                ),
                style = SimplePrimaryButtonStyle(SimpleButtonSize.Small),
            )
            // Disabled while the loading flag is set, so this button can't start another request
            // while one is still running.
            SimpleButtonComponent(
                model = SimpleButtonModel(
                    text = stringResource(R.string.s7_chat_starter_another),
                    isDisabled = loadingState.value,
                    onClick = ConversationStarterClickAction(textState, model.initialText, loadingState, scope, model, model.prompt),
                ),
                style = SimpleSecondaryButtonStyle(SimpleButtonSize.Small),
            )
        }
    }
}

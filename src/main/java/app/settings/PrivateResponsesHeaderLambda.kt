/*
 * Supplies the header item for a lazy list of private responses: a paragraph of instruction text
 * in small body type.
 */
package app.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.common.ComposeHelpers
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * Padding runs start, top, end, bottom, with spacing300 above the text and spacing150 below it.
 */
val PrivateResponsesHeaderLambda: @Composable LazyItemScope.() -> Unit = {
    TextComponent(TextModel(text = MNString.fromStringRes(R.string.user_custom_fields_private_responses_instructions), color = ComposeHelpers.bodyTextColor(MNTheme)), MNTheme.typography.bodySmall, Modifier.padding(MNTheme.spaces.spacing200, MNTheme.spaces.spacing300, MNTheme.spaces.spacing200, MNTheme.spaces.spacing150))
}

/*
 * Renders one custom field of the signed-in user's profile: an optional description, the text
 * answer if it is not blank, and a row of small buttons. The edit button passes the field to
 * userState.onEditCustomField. The trash button runs ClearTextAnswerAction, which blanks the
 * answer on the field object and sets a local flag. The flag makes this composable recompose, and
 * that pass reads the now blank textAnswer and drops both the answer and the trash button.
 */
package com.syrino.android.features.profile.screens

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.features.profile.models.UserState
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonComponent
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonModel
import com.syrino.android.ui.compose.components.iconbutton.FilledIconButtonSize
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.ExpandableTextComponent
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
internal fun CustomFieldContent(
    field: CustomField,
    userState: UserState.Success,
) {
    // Remembered so that one MutableState lives across recompositions; ClearTextAnswerAction is
    // handed this same object and writes to it.
    val isClearedState = remember { mutableStateOf(false) }
    val isCleared by isClearedState
    // Reading the flag subscribes this composable to it, and putting it back to false after a read
    // of true lets a later clear write true again and still count as a change.
    if (isCleared) {
        isClearedState.value = false
    }
    if (field.description.isNotBlank()) {
        VerticalSpacer050()
        TextComponent(
            TextModel(
                field.description.toMNString(),
                color = MNTheme.colors.textTertiary,
            ),
            MNTheme.typography.bodySmall,
        )
    }
    VerticalSpacer100()
    if (field.textAnswer.isNotBlank()) {
        ExpandableTextComponent(
            field.textAnswer,
            MNTheme.typography.body.copyWithColor(MNTheme.colors.textSecondary),
            6,
        )
    }
    VerticalSpacer050()
    Row(
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        verticalAlignment = Alignment.Top,
    ) {
        val buttonSize = FilledIconButtonSize.Small
        // The click lambda is remembered per userState and field, so recompositions reuse one
        // instance until either of them changes.
        FilledIconButtonComponent(
            model = FilledIconButtonModel(
                size = buttonSize,
                icon = R.drawable.ic_pencil_edit_24_px,
                contentDescription = MNString.fromStringRes(R.string.profile_update_custom_field),
                onClick = remember(userState, field) { { userState.onEditCustomField(field) } },
            )
        )
        // Only a non-blank answer can be cleared, so the trash button vanishes on the
        // recomposition that follows a clear.
        if (field.textAnswer.isNotBlank()) {
            FilledIconButtonComponent(
                model = FilledIconButtonModel(
                    size = buttonSize,
                    icon = R.drawable.ic_trash_delete_24_px,
                    contentDescription = MNString.fromStringRes(R.string.profile_clear_text_answer),
                    onClick = remember(field) { ClearTextAnswerAction(field, isClearedState) },
                )
            )
        }
    }
}

package items

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.customfields.models.CustomField
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * One row of a custom field list: the field's title and the member's answer (its placeholder when
 * there is none). A tap hands the field to [onClick]; the row a profile scroll aims at is
 * [isHighlighted] and gets the selected fill. Passed to composableLambdaInstance as the item's
 * compiled content (receiver, composer, changed flags).
 */
class CustomFieldItemLambda(
    val isHighlighted: Boolean,
    val field: CustomField,
    val onClick: (CustomField) -> Unit,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    private val content: @Composable LazyItemScope.() -> Unit = {
        val background = if (isHighlighted) MNTheme.colors.fillSelected else MNTheme.colors.background
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(background)
                .clickable { onClick(field) }
                .padding(MNTheme.spaces.spacing100)
        ) {
            TextComponent(
                model = TextModel(text = field.title.toMNString(), color = MNTheme.colors.textPrimary),
                style = MNTheme.typography.bodyBold,
            )
            // A blank answer shows the field's placeholder in the muted colour instead.
            val answer = field.textAnswer.ifBlank { field.placeholder }
            if (answer.isNotBlank()) {
                TextComponent(
                    model = TextModel(
                        text = answer.toMNString(),
                        color = if (field.textAnswer.isBlank()) MNTheme.colors.textTertiary
                        else MNTheme.colors.textSecondary,
                    ),
                    style = MNTheme.typography.body,
                )
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        (content as Any as Function3<LazyItemScope, Composer, Int, Unit>).invoke(scope, composer, changed)
    }
}

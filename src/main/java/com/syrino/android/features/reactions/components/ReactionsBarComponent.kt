/*
 * Draws a wrapping set of reaction chips, one per emoji group with a positive count, followed by
 * an add button. Taps and long presses are forwarded to callbacks on the model. A chip is
 * highlighted when the current user has a reaction with the same base emoji. Nothing is drawn when
 * there are no reactions and the model does not ask for the empty add button.
 */
package com.syrino.android.features.reactions.components

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.syrino.android.features.reactions.models.ReactionsBarModel

/**
 * The reactions under a post, comment or message: one chip per emoji group with its count (the
 * current user's own groups highlighted), then the add-reaction button. With no reactions, the
 * add button shows only when [ReactionsBarModel.showEmptyPickerButton] asks for it.
 */
@OptIn(ExperimentalLayoutApi::class, ExperimentalFoundationApi::class)
@Composable
fun ReactionsBarComponent(model: ReactionsBarModel, modifier: Modifier = Modifier)
{
    // This holds the base emojis the current user reacted with; entries whose base emoji is null
    // are dropped. The set keeps the per-chip lookup cheap.
    val mine = model.currentUserReactions.mapNotNull { it.baseEmoji }.toSet()
    // If reactions exist but every count is 0, the bar still renders, showing only the add button.
    if (model.reactions.isEmpty() && !model.showEmptyPickerButton) return

    // FlowRow wraps chips onto new lines with 6 dp gaps in both directions instead of scrolling
    // sideways.
    FlowRow(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        // A group whose count is 0 or below gets no chip, even though it is still in the model's
        // list.
        model.reactions.filter { it.count > 0 }.forEach { reaction ->
            val selected = reaction.baseEmoji in mine
            // The clip comes before combinedClickable so the press ripple stays inside the rounded
            // shape. A tap and a long press call separate model callbacks, each given the whole
            // group.
            Surface(
                shape = RoundedCornerShape(12.dp),
                color = if (selected) MaterialTheme.colorScheme.primaryContainer else MaterialTheme.colorScheme.surfaceVariant,
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .combinedClickable(
                        onClick = { model.onReactionClicked(reaction) },
                        onLongClick = { model.onReactionLongClicked(reaction) },
                    ),
            ) {
                // The label is the base emoji, a space and the total, e.g. "👍 3". The text color
                // follows showContrastText, not whether the chip is selected.
                Text(
                    text = "${reaction.baseEmoji} ${reaction.count}",
                    style = MaterialTheme.typography.labelMedium,
                    color = if (model.showContrastText) MaterialTheme.colorScheme.onPrimaryContainer else MaterialTheme.colorScheme.onSurfaceVariant,
                    modifier = Modifier.padding(horizontal = 8.dp, vertical = 4.dp),
                )
            }
        }
        // Whenever the bar renders, the add button is drawn last. It always uses the neutral color
        // and has no long-press action.
        Surface(
            shape = RoundedCornerShape(12.dp),
            color = MaterialTheme.colorScheme.surfaceVariant,
            modifier = Modifier
                .clip(RoundedCornerShape(12.dp))
                .combinedClickable(onClick = model.onAddReactionClicked),
        ) {
            // The "+" gets slightly wider horizontal padding than the chips' labels.
            Text(
                text = "+",
                style = MaterialTheme.typography.labelMedium,
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 4.dp),
            )
        }
    }
}

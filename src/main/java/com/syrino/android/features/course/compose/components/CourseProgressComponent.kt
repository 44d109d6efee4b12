/*
 * Draws the course progress card and builds the dialog that guards a progress reset. The card
 * shows an optional image, title, subtitle, progress bar with percentage, action labels and a
 * reset link, each depending on fields of CourseProgressModel. Only the whole card is tappable for
 * the main action. The reset link never resets directly: it runs ProgressActionCallback kind 1,
 * and the confirm button built in showConfirmationDialog carries kind 0.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import app.compose.lambdas.ProgressActionCallback
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.CourseProgressModel

object ProgressDimension
{
    // A fixed bar thickness in density-independent pixels.
    val barHeight: Dp = 6.dp
}

/**
 * The course progress card: image, where the member is, the progress bar, and a tap that
 * continues the course. When the course can be reset, a long text link asks for confirmation
 * first and then runs onResetProgressClicked.
 */
@Composable
fun CourseProgressComponent(model: CourseProgressModel, modifier: Modifier = Modifier)
{
    val context = LocalContext.current
    // When the model is disabled, action becomes null. The card then gets no clickable modifier,
    // so it shows no ripple and ignores taps.
    val action = model.action?.takeIf { model.isEnabled }

    // The clickable modifier is added only when an action exists. Otherwise an empty Modifier
    // keeps the chain unchanged.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(MNTheme.radii.medium))
            .background(MNTheme.colors.fill)
            .then(if (action != null) Modifier.clickable { action() } else Modifier)
            .testTag("Course Progress"),
    ) {
        // Minimal cards never show the image, and neither does a null or blank URL. When shown, it
        // is cropped to fill a full-width 16:9 box.
        if (!model.isMinimal && !model.imageUrl.isNullOrBlank())
        {
            Image(
                painter = rememberAsyncImagePainter(model.imageUrl),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
            )
        }
        Column(
            modifier = Modifier.padding(MNTheme.spaces.spacing200),
            verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
        ) {
            model.title?.let {
                Text(text = it.get(context), style = MNTheme.typography.heading4.style, color = MNTheme.colors.textPrimary)
            }
            model.subtitle?.let {
                Text(text = it.get(context), style = MNTheme.typography.body.style, color = MNTheme.colors.textSecondary)
            }
            // The bar is hidden only for a completed course at zero progress. An unstarted course
            // (0, not complete) shows an empty bar, and a completed course at 1.0 shows a full
            // one.
            if (!model.isComplete || model.progress > 0f)
            {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100)) {
                    // Clamped into 0 to 1, so 1.2 draws full and -0.1 draws empty.
                    LinearProgressIndicator(
                        progress = model.progress.coerceIn(0f, 1f),
                        color = MNTheme.colors.theme.buttonColor,
                        backgroundColor = MNTheme.colors.fillSecondary,
                        modifier = Modifier.weight(1f).clip(RoundedCornerShape(50)).padding(vertical = 0.dp),
                    )
                    // The label prints model.percent as given; it is not derived from the clamped
                    // progress above.
                    Text(text = "${model.percent}%", style = MNTheme.typography.labelSmall.style, color = MNTheme.colors.textSecondary)
                }
            }
            // The primary label is plain text, and tapping it triggers the card's clickable. Its
            // colour falls back to secondary text when the model is disabled.
            model.primaryLabel?.let {
                Text(
                    text = it.get(context),
                    style = MNTheme.typography.labelMediumBold.style,
                    color = if (model.isEnabled) MNTheme.colors.theme.buttonColor else MNTheme.colors.textSecondary,
                    modifier = Modifier.testTag("Course Progress Action"),
                )
            }
            model.secondaryLabel?.let {
                Text(text = it.get(context), style = MNTheme.typography.labelSmall.style, color = MNTheme.colors.textSecondary)
            }
            // The link needs both the permission flag and a reset handler. With either missing,
            // nothing is drawn.
            if (model.canResetProgress && model.onResetProgressClicked != null)
            {
                // The link text is the reset dialog's title, or an empty string when there is
                // none. Its tap opens the confirmation path rather than resetting.
                Text(
                    text = model.resetDialogTitle?.get(context) ?: "",
                    style = MNTheme.typography.labelMediumBold.style,
                    color = MNTheme.colors.theme.buttonColor,
                    modifier = Modifier.clickable { ProgressActionCallback(model, 1).run() }.testTag("Course Progress Reset"),
                )
            }
        }
    }

}

/**
 * Asks before the course starts over (ProgressActionCallback kind 1); only the confirm button
 * resets, through ProgressActionCallback kind 0.
 */
fun showConfirmationDialog(model: CourseProgressModel)
{
    // A missing title or message falls back to MNString.EMPTY. Cancel has no action, so only OK
    // reaches the reset.
    SmallDialogBuilder()
        .withTitle(model.resetDialogTitle ?: MNString.EMPTY)
        .withSubtitle(model.resetDialogMessage ?: MNString.EMPTY)
        .withGutters(
            ActionWithTitle(R.string.cancel),
            ActionWithTitle(R.string.ok, ProgressActionCallback(model, 0)),
        )
        .show()
}

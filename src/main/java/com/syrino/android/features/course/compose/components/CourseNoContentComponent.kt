/*
 * Draws the stateless card shown when a course has no visible content. It reads a title and a
 * message from CourseNoContentModel and resolves both against the composition's Context. It lays
 * them out centred in a full-width, rounded, filled column, spaced by the theme's spacing100. The
 * test tag lets UI tests find the card.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.CourseNoContentModel

/** The card a course without visible content shows: a title and what to do about it. */
@Composable
fun CourseNoContentComponent(model: CourseNoContentModel, modifier: Modifier = Modifier)
{
    // MNString values need a Context to resolve, and this one comes from the composition local.
    val context = LocalContext.current
    // Clip comes before background so the fill follows the rounded corners. Padding comes after,
    // so the space sits inside the filled area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(MNTheme.radii.medium))
            .background(MNTheme.colors.fill)
            .padding(MNTheme.spaces.spacing300)
            .testTag("Course No Content"),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        // Heading style in the primary text colour, centred like the message below it.
        Text(
            text = model.title.get(context),
            style = MNTheme.typography.heading4.style,
            color = MNTheme.colors.textPrimary,
            textAlign = TextAlign.Center,
        )
        Text(
            text = model.message.get(context),
            style = MNTheme.typography.body.style,
            color = MNTheme.colors.textSecondary,
            textAlign = TextAlign.Center,
        )
    }
}

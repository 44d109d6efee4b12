/*
 * Draws one segment search result as a rounded, filled, tappable card that calls onClick when
 * tapped. A column on the left holds a small chip with the custom field name, then the title and
 * the member count. Only the badge variant of the model adds an avatar at the far end of the row.
 * Each text model is copied with a theme color before it is drawn, so the card follows the current
 * theme and ignores whatever color the model carries.
 */
package com.syrino.android.features.search.components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.FontWeights
import com.syrino.android.features.search.models.SearchResultSegmentModel
import com.syrino.android.ui.compose.components.avatar.BadgeAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

@Composable
fun SearchResultSegmentComponent(
    model: SearchResultSegmentModel,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    // The chip label is recolored once here, and the chip's TextComponent below uses it; the other
    // two text models are recolored inline where they are drawn.
    val customFieldNameModel = model.customFieldNameModel.copy(
        color = MNTheme.colors.textPrimary,
    )

    // Modifier order matters here. The top padding comes first, so the 2dp gap stays outside the
    // clip, the fill and the tap area. Clip comes before background and clickable, so both the
    // fill and the ripple keep the 8dp rounded corners.
    Box(
        modifier = modifier
            .padding(top = 2.dp)
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(MNTheme.colors.fillSecondary)
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // SpaceBetween keeps the text column at the start and pushes the avatar, when there is
        // one, to the end. Top alignment lines the avatar up with the chip instead of centering it
        // against the whole column.
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.Top
        ) {
            // The children stack top to bottom as chip, spacer, title, then member count, which is
            // drawn in the inactive color as secondary text.
            Column(
                content = {
                    Box(
                        modifier = Modifier
                            .background(
                                color = MNTheme.colors.fill,
                                shape = RoundedCornerShape(2.dp)
                            ),
                        contentAlignment = Alignment.Center
                    ) {
                        // The chip text uses labelMedium at regular weight. Its 4dp horizontal
                        // padding sits inside the fill, so the text stays clear of the chip's 2dp
                        // rounded edges.
                        TextComponent(
                            model = customFieldNameModel,
                            style = MNTheme.typography.labelMedium.copyWithWeight(FontWeights.Regular),
                            modifier = Modifier.padding(horizontal = 4.dp)
                        )
                    }

                    VerticalSpacer100()
                    TextComponent(
                        model = model.titleModel.copy(
                            color = MNTheme.colors.textPrimary
                        ),
                        style = MNTheme.typography.bodyBold
                    )
                    TextComponent(
                        model = model.memberCountModel.copy(
                            color = MNTheme.colors.textInactive
                        ),
                        style = MNTheme.typography.labelSmall
                    )
                },
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.Start,
            )

            // The smart cast gives access to singleAvatarModel, which only BadgeSegmentModel
            // carries. For any other variant the row holds just the text column.
            if (model is SearchResultSegmentModel.BadgeSegmentModel) {
                SingleAvatarComponent(
                    model = model.singleAvatarModel,
                    avatarStyle = BadgeAvatarStyle(),
                )
            }
        }
    }
}

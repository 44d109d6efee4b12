package com.syrino.android.features.hashtags.styles

import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.models.view.BadgeModel

/** How a hashtag row is coloured and styled, given the theme of the space it is shown in. */
interface HashtagListItemComponentStyle
{
    fun computeHashtagListItemContainerColor(themeData: ThemeData): MNColor

    fun computeHashtagTextColor(themeData: ThemeData): MNColor

    @StyleRes
    fun computeHashtagTextStyle(themeData: ThemeData): Int

    /** The badge marking a trending hashtag. */
    fun computeHashtagTrendingBadgeModel(themeData: ThemeData): BadgeModel

    fun computeHashtagIconColor(themeData: ThemeData): MNColor

    fun computeHashtagIconBackgroundColor(themeData: ThemeData): MNColor
}

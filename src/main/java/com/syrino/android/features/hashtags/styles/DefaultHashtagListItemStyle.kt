/*
 * Supplies the colours, text style and trending badge for hashtag list items. Each colour first
 * picks a fixed palette value from isDarkMode, then passes it through ifDarkLight with a role
 * colour such as fillColor. No method reads its themeData argument.
 */
package com.syrino.android.features.hashtags.styles

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.models.view.BadgeModel

class DefaultHashtagListItemStyle(val isDarkMode: Boolean): HashtagListItemComponentStyle {

  /**
   * In light mode ifDarkLight is applied twice, first to white and then to that result, both times
   * with fillColor; in dark mode black_alpha0 goes through it once.
   */
  override fun computeHashtagListItemContainerColor(themeData: ThemeData, ): MNColor =
    (if (isDarkMode) MNColor.black_alpha0
    else MNColor.white.ifDarkLight(MNColor.fillColor)).ifDarkLight(MNColor.fillColor)

  override fun computeHashtagTextColor(themeData: ThemeData, ): MNColor = (if (isDarkMode) MNColor.white else MNColor.black)
    .ifDarkLight(MNColor.textPrimaryColor)

  override fun computeHashtagTextStyle(themeData: ThemeData, ): Int = R.style.MNTextBody4

  /**
   * The two badge colours swap between modes, grey_3 and grey_7 in dark mode becoming grey_7 and
   * grey_3 in light mode; the flag stays false and the size SMALL.
   */
  override fun computeHashtagTrendingBadgeModel(themeData: ThemeData, ): BadgeModel = BadgeModel.createSimpleBadge(
      MNString.fromStringRes(R.string.trending),
      (if (isDarkMode) MNColor.grey_3 else MNColor.grey_7)
        .ifDarkLight(MNColor.fillSecondaryColor),
      (if (isDarkMode) MNColor.grey_7 else MNColor.grey_3)
        .ifDarkLight(MNColor.textSecondaryColor),
      false,
      BadgeSize.SMALL
    )

  /**
   * Icon is grey_6 in dark mode and grey_4 in light mode, while its background below is grey_4 and
   * grey_7 respectively.
   */
  override fun computeHashtagIconColor(themeData: ThemeData, ): MNColor = (if (isDarkMode) MNColor.grey_6 else MNColor.grey_4)
    .ifDarkLight(MNColor.iconMutedColor)

  override fun computeHashtagIconBackgroundColor(themeData: ThemeData, ): MNColor = (if (isDarkMode) MNColor.grey_4 else MNColor.grey_7)
    .ifDarkLight(MNColor.fillSecondaryColor)

}

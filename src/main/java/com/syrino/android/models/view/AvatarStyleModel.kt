/*
 * Holds the display settings for an avatar: its size, shape, and the color styles, themes and
 * border for its activity and presence indicators and its blacklisted and disabled states. Every
 * property is public and mutable, so callers adjust the defaults after construction.
 */
package com.syrino.android.models.view

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class AvatarStyleModel {
  var size: AvatarSize = AvatarSize.SIZE_40
  var activityIndicatorColorStyle: Int = 0
  var activityIndicatorTheme: ThemeData? = null
  var presenceIndicatorColorStyle: Int = 4
  /**
   * ifDarkLight runs once when each instance is created, so this border color is not recomputed if
   * the appearance changes later.
   */
  var presenceIndicatorBorderColor = ifDarkLight(MNColor.grey_1, MNColor.semantic_placeholder)
  var presenceIndicatorBorderWidthRes = 2131166364
  var presenceIndicatorTheme: ThemeData? = null
  var blacklistColorStyle: Int = 5
  var disabledColorStyle: Int = 11
  var avatarShape: SingleAvatarShape = SingleAvatarShape.CIRCLE
}

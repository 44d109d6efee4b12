/*
 * Wraps a drawable resource id as one avatar of a stacked row, with the tint defaulting to empty
 * and the border style to none.
 */
package com.syrino.android.data.models.avatar

import androidx.annotation.DrawableRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.extensions.isValidResourceId
import com.syrino.android.ui.views.StackedAvatarView

/** A drawable avatar, tinted with [tintColor] unless that is empty. */
class AvatarDrawableResItem @JvmOverloads constructor(
    @DrawableRes val avatarDrawableRes: Int,
    val tintColor: MNColor = MNColor.EMPTY,
    borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE,
) : AvatarItem(borderStyle)
{
    /**
     * Only the resource id is checked; the tint plays no part in validity.
     */
    override fun isValid(): Boolean = avatarDrawableRes.isValidResourceId()
}

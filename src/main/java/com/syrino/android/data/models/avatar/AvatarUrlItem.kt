/*
 * Wraps an image URL as one avatar of a stacked row.
 */
package com.syrino.android.data.models.avatar

import com.syrino.android.ui.views.StackedAvatarView

class AvatarUrlItem @JvmOverloads constructor(
    val avatarUrl: String,
    borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE,
) : AvatarItem(borderStyle)
{
    /**
     * Only blank or whitespace-only URLs count as invalid.
     */
    override fun isValid(): Boolean = avatarUrl.isNotBlank()
}

/*
 * Wraps an in-memory bitmap as one avatar of a stacked row, its border style defaulting to none.
 */
package com.syrino.android.data.models.avatar

import android.graphics.Bitmap
import com.syrino.android.extensions.isSafeToUse
import com.syrino.android.ui.views.StackedAvatarView

class AvatarBitmapItem @JvmOverloads constructor(
    val avatarBitmap: Bitmap,
    borderStyle: StackedAvatarView.BorderStyle = StackedAvatarView.BorderStyle.NONE,
) : AvatarItem(borderStyle)
{
    /**
     * Validity rests only on the bitmap's isSafeToUse check.
     */
    override fun isValid(): Boolean = avatarBitmap.isSafeToUse()
}

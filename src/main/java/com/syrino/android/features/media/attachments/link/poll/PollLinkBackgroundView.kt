package com.syrino.android.features.media.attachments.link.poll

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import com.google.android.material.shape.MaterialShapeDrawable
import com.syrino.android.data.models.CornerRadius

/**
 * The tinted backdrop of a poll link card: a filled shape with the corners [setRounding] gives;
 * its colour comes from the background tint.
 */
class PollLinkBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr)
{
    fun setRounding(radius: CornerRadius)
    {
        val tint = backgroundTintList
        background = MaterialShapeDrawable(radius.buildShapeAppearanceModel(context)).apply {
            fillColor = android.content.res.ColorStateList.valueOf(Color.WHITE)
        }
        backgroundTintList = tint
    }
}

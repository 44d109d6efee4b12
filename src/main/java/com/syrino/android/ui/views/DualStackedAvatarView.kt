/*
 * Shows two avatar images overlapped in one frame. The left avatar is faded and vertically
 * centered, and the larger right avatar is shifted right by half the left's side and raised above
 * it. applyStackedLayout sets that shift and elevation from whether the left avatar is visible.
 * setLeftImageUrl runs it again after changing that visibility, so a blank left URL leaves only
 * the right avatar, at the start edge.
 */
package com.syrino.android.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.data.constants.Elevation
import com.syrino.android.extensions.isVisible
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.visible
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape

class DualStackedAvatarView @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    /**
     * Declared before rightImage because rightImage's initializer reads this view's visibility and
     * elevation, and Kotlin runs property initializers in declaration order.
     */
    private val leftImage = AsyncShapeableImageView(context).apply {
        avatarSize = leftAvatarSize
        layoutParams = FrameLayout.LayoutParams(
            avatarSize.getDimenFromAvatarSize(this@DualStackedAvatarView),
            avatarSize.getDimenFromAvatarSize(this@DualStackedAvatarView)
        ).apply {
            gravity = Gravity.CENTER_VERTICAL
        }
        alpha = 0.4f
    }

    private val rightImage = AsyncShapeableImageView(context).apply {
        avatarSize = rightAvatarSize
        layoutParams = FrameLayout.LayoutParams(
            avatarSize.getDimenFromAvatarSize(this@DualStackedAvatarView),
            avatarSize.getDimenFromAvatarSize(this@DualStackedAvatarView)
        )
        applyStackedLayout(this, layoutParams as LayoutParams)
        elevation = leftImage.elevation + resolveDimen(Elevation.MEDIUM_ELEVATION.dimensionResId)
    }

    companion object {
        private val leftAvatarSize = AvatarSize.SIZE_56
        private val rightAvatarSize = AvatarSize.SIZE_64
    }

    init {
        addView(leftImage)
        addView(rightImage)
    }

    private fun applyStackedLayout(image: AsyncShapeableImageView, params: FrameLayout.LayoutParams) {
        // The offset is half the left avatar's pixel side, so the right avatar covers the left
        // one's right half. With the left hidden, the offset is 0 and the right avatar gets no
        // extra elevation.
        val imageTwoOffset = if (leftImage.isVisible) leftAvatarSize.getDimenFromAvatarSize(this) / 2 else 0
        params.leftMargin = imageTwoOffset
        image.elevation = if (leftImage.isVisible) {
            leftImage.elevation + resolveDimen(Elevation.MEDIUM_ELEVATION.dimensionResId)
        } else {
            0f
        }
    }

    fun setLeftImageShape(shape: SingleAvatarShape) {
        leftImage.shape = shape
    }

    /**
     * A blank string, including one of only whitespace, hides the left avatar instead of loading
     * it.
     */
    fun setLeftImageUrl(leftImageUrl: String) {
        if (leftImageUrl.isBlank()) {
            leftImage.visible(false)
        } else {
            leftImage.visible(true)
            leftImage.load(leftImageUrl)
        }
        // The right image's margin and elevation depend on the left image's visibility, so they
        // are recomputed after that visibility changes.
        applyStackedLayout(rightImage, rightImage.layoutParams as LayoutParams)
    }

    fun setRightImageShape(shape: SingleAvatarShape) {
        rightImage.shape = shape
    }

    fun setRightImageUrl(rightImageUrl: String) {
        rightImage.load(rightImageUrl)
    }
}

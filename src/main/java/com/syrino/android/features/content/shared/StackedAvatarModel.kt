/*
 * Holds the settings for a stacked avatar row as a fluent builder: each setter and addAvatar
 * stores its value and returns the same instance, so calls can be chained. StackedAvatarComponent
 * reads everything through the getters and the public layout property when it populates and
 * renders. The companion factory builds a model directly from a list of image URLs.
 */
package com.syrino.android.features.content.shared

import android.graphics.Bitmap
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.avatar.AvatarBitmapItem
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.views.StackedAvatarView

class StackedAvatarModel : BaseComponentModel<StackedAvatarModel>() {

    companion object {
        /**
         * Each URL becomes a URL avatar with a white border, in list order; an empty list yields a
         * model with no avatars and all other settings at their defaults.
         */
        fun createAllWithWhiteBorders(avatars: ArrayList<String>): StackedAvatarModel {
            val stackedAvatarModel = StackedAvatarModel()

            for (avatar in avatars) {
                stackedAvatarModel.addAvatar(avatar, StackedAvatarView.BorderStyle.WHITE)
            }
            return stackedAvatarModel
        }
    }

    /**
     * setAvatars replaces this list wholesale and addAvatar appends to it; the list reference is
     * shared with callers, not copied, in both directions.
     */
    private var avatars = ArrayList<AvatarItem>()
    /**
     * Passed to the view as its max item count; defaults to 6.
     */
    private var maxItemCount = 6
    private var mirrorLayout = false
    private var leadingAvatar: AvatarItem? = null
    private var shape = SingleAvatarShape.CIRCLE
    private var spacing = StackedAvatarView.Spacing.MEDIUM
    private var size = StackedAvatarView.Size.MEDIUM
    /**
     * Zero unless set; removeOriginalAvatarCount resets it back to zero.
     */
    private var originalAvatarCount = 0
    var layout = StackedAvatarView.Layout.HORIZONTAL
    /**
     * The component only applies this color when isNotEmpty() is true for it.
     */
    private var separatorIconColor = MNColor.EMPTY

    fun addAvatar(
        url: String,
        borderStyle: StackedAvatarView.BorderStyle,
    ): StackedAvatarModel {
        avatars.add(AvatarUrlItem(url, borderStyle))
        return this
    }

    fun addAvatar(bitmap: Bitmap, borderStyle: StackedAvatarView.BorderStyle): StackedAvatarModel {
        avatars.add(AvatarBitmapItem(bitmap, borderStyle))
        return this
    }

    /**
     * Returns the live list, so changes made by the caller alter this model's avatars.
     */
    fun getAvatars(): ArrayList<AvatarItem> = avatars

    fun getLeadingAvatar(): AvatarItem? = leadingAvatar

    fun getMaxItemCount(): Int = maxItemCount

    fun getMirrorLayout(): Boolean = mirrorLayout

    fun getOriginalAvatarCount(): Int = originalAvatarCount

    fun getSeparatorIconColor(): MNColor =
        separatorIconColor

    fun getShape(): SingleAvatarShape = shape

    fun getSize(): StackedAvatarView.Size = size

    fun getSpacing(): StackedAvatarView.Spacing = spacing

    fun removeOriginalAvatarCount(): StackedAvatarModel {
        originalAvatarCount = 0
        return this
    }

    /**
     * Replaces any existing avatars with a new one-item list that holds just this avatar.
     */
    fun setAvatar(avatar: AvatarItem): StackedAvatarModel = setAvatars(arrayListOf(avatar))

    fun setAvatars(avatars: ArrayList<AvatarItem>): StackedAvatarModel {
        this.avatars = avatars
        return this
    }

    /**
     * Wraps the URL in a URL avatar item, using a white border unless another style is given.
     */
    fun setLeadingAvatar(url: String, borderStyle: StackedAvatarView.BorderStyle =
        StackedAvatarView.BorderStyle.WHITE): StackedAvatarModel = setLeadingAvatar(AvatarUrlItem(
        url,
        borderStyle))

    fun setLeadingAvatar(avatar: AvatarItem): StackedAvatarModel {
        this.leadingAvatar = avatar
        return this
    }

    fun setMaxItemCount(maxItemCount: Int): StackedAvatarModel {
        this.maxItemCount = maxItemCount
        return this
    }

    fun setMirrorLayout(mirrorLayout: Boolean): StackedAvatarModel {
        this.mirrorLayout = mirrorLayout
        return this
    }

    fun setOriginalAvatarCount(originalAvatarCount: Int): StackedAvatarModel {
        this.originalAvatarCount = originalAvatarCount
        return this
    }

    fun setSeparatorIconColor(color: MNColor): StackedAvatarModel {
        this.separatorIconColor = color
        return this
    }

    fun setShape(shape: SingleAvatarShape): StackedAvatarModel {
        this.shape = shape
        return this
    }

    fun setSize(size: StackedAvatarView.Size): StackedAvatarModel {
        this.size = size
        return this
    }

    fun setSpacing(spacing: StackedAvatarView.Spacing): StackedAvatarModel {
        this.spacing = spacing
        return this
    }

    /**
     * Same effect as assigning the public layout property, but returns this for chaining.
     */
    fun withLayout(layout: StackedAvatarView.Layout): StackedAvatarModel {
        this.layout = layout
        return this
    }

}

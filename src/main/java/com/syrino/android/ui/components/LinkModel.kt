package com.syrino.android.ui.components

import androidx.annotation.DrawableRes

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.AvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarShape
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A tappable row: title, optional subtitle, a left icon (or avatar) and an optional right icon.
 * Each icon can have its own click listener; the whole row uses [onClickHandler].
 */
class LinkModel : BaseComponentModel<LinkModel>() {
    var title: String = ""
        private set
    var subtitle: String = ""
        private set

    /** 1 puts the subtitle beside the title, 0 below it. */
    var subtitleAlignment: Int = 0
        private set

    @DrawableRes
    var leftIconResId: Int? = null
        private set
    var leftAvatarUrl: String = ""
        private set
    /** Empty keeps the drawable's own colours. */
    var leftIconColor: MNColor = MNColor.EMPTY
        private set
    /** Whether the left icon is tinted with the default icon colour when no colour is set. */
    var paintLeftIcon: Boolean = false
        private set

    @DrawableRes
    var rightIconResId: Int? = null
        private set
    var rightIconColor: MNColor = MNColor.EMPTY
        private set

    @set:JvmName("assignLeftIconClickListener")
    var leftIconClickListener: MNConsumer<LinkModel>? = null
    @set:JvmName("assignRightIconClickListener")
    var rightIconClickListener: MNConsumer<LinkModel>? = null
    @set:JvmName("assignOnClickHandler")
    var onClickHandler: MNConsumer<LinkModel>? = null

    /** Lines the title and subtitle may take; 0: as many as needed. */
    var titleMaxLines: Int = 0
        private set
    var subtitleMaxLines: Int = 0
        private set

    /** Whether the row keeps the minimum height of a tappable row. */
    var hasMinHeight: Boolean = true
        private set

    /** Size and shape of the left avatar; null keeps the row's icon size. */
    var avatarSize: AvatarSize? = null
        private set
    var avatarShape: SingleAvatarShape = SingleAvatarShape.CIRCLE
        private set

    fun setTitleMaxLines(lines: Int): LinkModel = apply { titleMaxLines = lines }

    fun setSubtitleMaxLines(lines: Int): LinkModel = apply { subtitleMaxLines = lines }

    fun setHasMinHeight(hasMinHeight: Boolean): LinkModel = apply { this.hasMinHeight = hasMinHeight }

    fun setAvatarSize(size: AvatarSize): LinkModel = apply { avatarSize = size }

    fun setAvatarShape(shape: SingleAvatarShape): LinkModel = apply { avatarShape = shape }

    fun setTitle(title: String): LinkModel = apply { this.title = title }

    fun setSubtitle(subtitle: String): LinkModel = apply { this.subtitle = subtitle }

    /** Title and subtitle resolved when shown; they win over the plain texts. */
    var titleText: MNString = MNString.EMPTY
        private set
    var subtitleText: MNString = MNString.EMPTY
        private set

    fun setTitle(title: MNString): LinkModel = apply { titleText = title }

    fun setSubtitle(subtitle: MNString): LinkModel = apply { subtitleText = subtitle }

    fun clearSubtitle(): LinkModel = apply {
        subtitle = ""
        subtitleText = MNString.EMPTY
    }

    fun hasSubtitle(): Boolean = subtitle.isNotBlank() || subtitleText.isNotBlank()

    fun setSubtitleAligment(alignment: Int): LinkModel = apply { subtitleAlignment = alignment }

    /** An icon replaces any avatar. */
    fun setLeftIconResId(@DrawableRes resId: Int): LinkModel = apply {
        leftIconResId = resId
        leftAvatarUrl = ""
    }

    /** An avatar replaces any icon. */
    fun setLeftAvatarUrl(url: String): LinkModel = apply {
        leftAvatarUrl = url
        leftIconResId = null
    }

    fun setLeftIconLocation(): LinkModel = setLeftIconResId(R.drawable.ic_location_pin_24_px)

    fun setLeftIconArrowTipBackward(): LinkModel = setLeftIconResId(R.drawable.ic_arrow_back)

    fun setLeftIconColor(color: MNColor): LinkModel = apply { leftIconColor = color }

    fun resetLeftIconColor(): LinkModel = apply { leftIconColor = MNColor.EMPTY }

    fun setPaintLeftIcon(paint: Boolean): LinkModel = apply { paintLeftIcon = paint }

    fun setRightIconResId(@DrawableRes resId: Int): LinkModel = apply { rightIconResId = resId }

    fun setRightIconArrowTipForward(): LinkModel = setRightIconResId(R.drawable.ic_arrow_right)

    fun setRightIconColor(color: MNColor): LinkModel = apply { rightIconColor = color }

    fun clearRightIcon(): LinkModel = apply {
        rightIconResId = null
        rightIconColor = MNColor.EMPTY
        rightIconClickListener = null
    }

    fun hasLeftIcon(): Boolean = leftIconResId != null

    fun hasLeftAvatar(): Boolean = leftAvatarUrl.isNotBlank()

    fun hasRightIcon(): Boolean = rightIconResId != null

    fun setLeftIconClickListener(listener: MNConsumer<LinkModel>?): LinkModel = apply { leftIconClickListener = listener }

    fun setRightIconClickListener(listener: MNConsumer<LinkModel>?): LinkModel = apply { rightIconClickListener = listener }

    fun setOnClickHandler(handler: MNConsumer<LinkModel>?): LinkModel = apply { onClickHandler = handler }
}

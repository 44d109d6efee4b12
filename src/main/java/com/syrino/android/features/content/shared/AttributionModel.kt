package com.syrino.android.features.content.shared

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The "who and when" line of a card or row: an avatar, a title (the person), a subtitle (a date or
 * a role), an optional badge and an optional more-menu button.
 */
class AttributionModel : BaseComponentModel<AttributionModel>()
{
    /** How the line is coloured: on a light card, a dark card, a themed card, or a dark detail screen. */
    enum class Style
    {
        FEED_LIGHT,
        FEED_DARK,
        FEED_THEME,
        DETAIL_DARK;

        val isDark: Boolean get() = this == FEED_DARK || this == DETAIL_DARK
    }

    var style: Style = Style.FEED_LIGHT

    var imageUrl: String = ""

    var titleText: String = ""

    var subTitleText: MNString = MNString.EMPTY
        private set

    var isSubtitleAllCaps: Boolean = false
        private set

    var badge: BadgeModel? = null

    var shouldShowMoreMenuButton: Boolean = false

    private var onAvatarAndTitleClickListener: MNAction? = null
    private var onSubtitleClickListener: MNAction? = null
    private var onMoreMenuButtonClickListener: MNAction? = null

    /** Called with this model when the line itself is tapped and no avatar/title listener is set. */
    var onClickHandler: MNConsumer<AttributionModel>? = null
        private set

    fun setOnAvatarAndTitleClickListener(listener: MNAction?): AttributionModel = apply {
        onAvatarAndTitleClickListener = listener
    }

    fun setOnSubtitleClickListener(listener: MNAction?): AttributionModel = apply {
        onSubtitleClickListener = listener
    }

    fun setOnMoreMenuButtonClickListener(listener: MNAction?): AttributionModel = apply {
        onMoreMenuButtonClickListener = listener
    }

    fun setOnClickHandler(handler: MNConsumer<AttributionModel>?): AttributionModel = apply {
        onClickHandler = handler
    }

    fun setSubTitleText(text: MNString): AttributionModel = apply { subTitleText = text }

    fun setSubTitleText(text: String?): AttributionModel = setSubTitleText(MNString.fromString(text))

    fun setSubtitleAllCaps(allCaps: Boolean): AttributionModel = apply { isSubtitleAllCaps = allCaps }

    /** Shows the card's attributed person: their avatar and full name. */
    fun updateFromCard(card: PostCard): AttributionModel = apply {
        val person = card.attributedUser
        imageUrl = person.avatarUrl
        titleText = person.fullName
        setThemeContext(card.contextTheme)
    }

    fun hasAvatarAndTitleClickListener(): Boolean = onAvatarAndTitleClickListener != null

    fun signalAvatarAndTitleClick()
    {
        onAvatarAndTitleClickListener?.run()
    }

    fun signalSubtitleClick()
    {
        onSubtitleClickListener?.run() ?: signalAvatarAndTitleClick()
    }

    fun signalMoreMenuButtonClick()
    {
        onMoreMenuButtonClickListener?.run()
    }

    fun hasMoreMenuButtonClickListener(): Boolean = onMoreMenuButtonClickListener != null
}

package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes

import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.avatar.AvatarItem
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.ui.views.StackedAvatarView

/** A title made of an avatar image and a text, with an optional icon after the text. */
class AvatarGutterModel : BaseGutterModel<AvatarGutterModel>() {

    var title: MNString = MNString.EMPTY
        private set

    var avatarUrl: String = ""
        private set

    @DrawableRes
    var iconImage: Int? = null
        private set

    fun setTitle(title: MNString): AvatarGutterModel = apply { this.title = title }

    fun setAvatar(url: String): AvatarGutterModel = apply { avatarUrl = url }

    fun setIconImage(@DrawableRes icon: Int?): AvatarGutterModel = apply { iconImage = icon }

    /** Avatars stacked after the title (e.g. a bundle's products); empty for a single avatar. */
    var avatars: List<AvatarItem> = emptyList()
        private set

    /** How many avatars the stack stands for; 0 when it is just the avatars shown. */
    var originalAvatarCount: Int = 0
        private set

    /** Stacks [urls], each avatar with a white border. */
    fun setAvatarsWhiteBorders(urls: List<String>): AvatarGutterModel = apply {
        avatars = urls.map { AvatarUrlItem(it, StackedAvatarView.BorderStyle.WHITE) }
    }

    fun setOriginalAvatarCount(count: Int): AvatarGutterModel = apply { originalAvatarCount = count }
}

package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DrawableRes

import com.syrino.android.app.models.strings.MNString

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
}

package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.app.models.strings.MNString

/** A two-line title (a small super title over the title) beside an avatar. */
class RichGutterModel : BaseGutterModel<RichGutterModel>() {

    var superTitle: MNString = MNString.EMPTY
        private set
    var title: MNString = MNString.EMPTY
        private set
    var avatarUrl: String? = null
        private set

    fun setSuperTitle(superTitle: MNString): RichGutterModel = apply { this.superTitle = superTitle }.markDirty()

    fun setTitle(title: MNString): RichGutterModel = apply { this.title = title }.markDirty()

    /** Null or blank shows no avatar. */
    fun setAvatarUrl(url: String?): RichGutterModel = apply { avatarUrl = url?.takeIf { it.isNotBlank() } }.markDirty()
}

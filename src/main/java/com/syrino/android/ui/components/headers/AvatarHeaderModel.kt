package com.syrino.android.ui.components.headers

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A header made of an avatar, a title and a subtitle under it (e.g. the other member of a chat,
 * or a space and its member count). A tap on the header goes to [onHeaderClick].
 */
class AvatarHeaderModel : BaseComponentModel<AvatarHeaderModel>() {

    var avatarUrl: String = ""
        private set
    var isAvatarRound: Boolean = true
        private set
    var title: MNString = MNString.EMPTY
        private set
    var subtitle: MNString = MNString.EMPTY
        private set
    var onHeaderClick: MNConsumer<AvatarHeaderModel>? = null
        private set

    fun setAvatarUrl(url: String?, round: Boolean = true): AvatarHeaderModel = apply {
        avatarUrl = url.orEmpty()
        isAvatarRound = round
    }

    fun setTitle(title: MNString): AvatarHeaderModel = apply { this.title = title }.markDirty()

    fun setSubtitle(subtitle: MNString): AvatarHeaderModel = apply { this.subtitle = subtitle }.markDirty()

    fun setOnHeaderClick(listener: MNConsumer<AvatarHeaderModel>?): AvatarHeaderModel = apply { onHeaderClick = listener }

    /** Tells the listener of a tap, unless the header is disabled or busy. */
    fun signalHeaderClick() {
        if (isEnabled && !isBusy) onHeaderClick?.accept(this)
    }

    override fun onComponentClicked() = signalHeaderClick()
}

package com.syrino.android.ui.components

import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A horizontal row of avatars (e.g. the members of a conversation, the people going to an event).
 * Tapping an avatar reports it; scrolling near the end asks for more while [hasMore], and the row
 * stays busy until the owner marks it idle.
 */
class AvatarBarModel : BaseComponentModel<AvatarBarModel>() {

    val avatars: MutableList<Avatar> = mutableListOf()

    /** More avatars can be fetched past the last one. */
    var hasMore: Boolean = false

    var onAvatarClick: MNBiConsumer<AvatarBarModel, Avatar?>? = null
    var onFetchMore: MNConsumer<AvatarBarModel>? = null

    fun setAvatars(avatars: List<Avatar>): AvatarBarModel {
        this.avatars.clear()
        this.avatars.addAll(avatars)
        return markDirty()
    }

    fun signalAvatarClick(avatar: Avatar?) {
        if (!isEnabled) return
        onAvatarClick?.accept(this, avatar)
    }

    /** Asks the owner for the next avatars, once at a time. */
    fun signalFetchMore() {
        if (!hasMore || isBusy) return
        val fetch = onFetchMore ?: return
        markBusy()
        fetch.accept(this)
    }
}

package com.syrino.android.ui.views

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.PresenceData

/**
 * Told of every realtime presence update while an [AvatarView] tracks presence; an update that
 * names the avatar's person redraws the avatar's indicators on the main thread.
 */
class PresenceCallback(private val avatarView: AvatarView) : MNConsumer<PresenceData> {

    override fun acceptThrows(t: PresenceData) {
        val personId = avatarView.model.person.id
        if (personId !in t.userIds) return
        avatarView.post { avatarView.refreshData() }
    }
}

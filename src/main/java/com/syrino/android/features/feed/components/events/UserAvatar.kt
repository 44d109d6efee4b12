package com.syrino.android.features.feed.components.events

import com.syrino.android.features.profile.screens.ProfileFragment
import timber.log.Timber

/** What tapping a member's avatar does. */
object UserAvatar {

    /** Opens the profile of the person [avatar] shows; an avatar without a person does nothing. */
    @JvmStatic
    fun goToProfile(avatar: AvatarInfo) {
        val userId = avatar.person.id
        if (userId <= 0) {
            Timber.w("Avatar without a person; no profile to open")
            return
        }
        ProfileFragment.createForUser(userId).show()
    }
}

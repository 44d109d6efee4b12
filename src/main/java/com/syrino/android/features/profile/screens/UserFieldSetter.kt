package com.syrino.android.features.profile.screens

import com.syrino.android.data.models.User

/** Writes an edited text field into [user], the field chosen by [selector]. */
class UserFieldSetter(private val user: User, private val selector: Int) : Function1<String, Unit> {
    /**
     * Selectors 0, 1 and 2 pick introduction, mini bio and first name; any other value writes
     * lastName.
     */
    override fun invoke(p1: String): Unit {
        val user = user
        when (selector) {
            0 -> { profileEditAvatarSize; user.introductionText = p1 }
            1 -> { profileEditAvatarSize; user.miniBio = p1 }
            2 -> { profileEditAvatarSize; user.firstName = p1 }
            else -> { profileEditAvatarSize; user.lastName = p1 }
        }
    }
}

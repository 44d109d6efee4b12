/*
 * Carries a request to open a user's profile, with scroll target, preview bypass and gamification
 * source, plus success and error callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.models.User
import com.syrino.android.features.gamification.data.GamificationSource
import com.syrino.android.features.profile.constants.ProfileScrollTarget

/**
 * Omitting userId reads User.current().id when the command is built.
 */
class NavigateToProfile(
    val userId: Long = User.current().id,
    val scrollTarget: ProfileScrollTarget = ProfileScrollTarget.DEFAULT,
    val bypassPreview: Boolean = true,
    val gamificationSource: GamificationSource? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand, NetworkNavigationCommand {
    // Returns false, unlike the other commands here.
    override fun shouldBeHandledByMainTab() = false
}

/*
 * A navigation command for a space id with three optional strings: referral token, invite token
 * and content type, each null unless given.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

class NavigateToFeed(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val contentType: String? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand,
    NetworkNavigationCommand {
    // Always true, whichever tokens are set.
    override fun shouldBeHandledByMainTab(): Boolean = true
}

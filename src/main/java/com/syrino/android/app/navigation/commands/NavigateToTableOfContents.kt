/*
 * Requests a space's table of contents with optional referral and invite tokens.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError

/**
 * No spinner is requested, since showSpinner keeps its false default.
 */
class NavigateToTableOfContents(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null
) : NavigationCommand(onSuccess, onError), FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab() = true
}

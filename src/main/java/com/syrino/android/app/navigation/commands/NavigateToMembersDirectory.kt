/*
 * A navigation command for a space id, with an optional SpaceMembersFragment.MemberListType that
 * stays null when not given.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.members.screens.SpaceMembersFragment

class NavigateToMembersDirectory(
    val spaceId: Long,
    val listType: SpaceMembersFragment.MemberListType? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand,
    NetworkNavigationCommand {
    // Always true, so the main tab handles it whether or not a list type is set.
    override fun shouldBeHandledByMainTab(): Boolean = true
}

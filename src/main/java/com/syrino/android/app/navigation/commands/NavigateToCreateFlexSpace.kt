/*
 * A navigation command whose FlexSpaceCollection is optional and defaults to null.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection

class NavigateToCreateFlexSpace(
    val collection: FlexSpaceCollection? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    FlexSpaceNavigationCommand {
    // Always false, whether or not a collection is given, so the main tab never handles this
    // command.
    override fun shouldBeHandledByMainTab(): Boolean = false
}

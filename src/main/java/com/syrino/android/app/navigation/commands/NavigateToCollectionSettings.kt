/*
 * A navigation command that carries a FlexSpaceCollection and is marked only as a network command,
 * so it has no main-tab routing override.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection

class NavigateToCollectionSettings(
    val collection: FlexSpaceCollection,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError),
    NetworkNavigationCommand

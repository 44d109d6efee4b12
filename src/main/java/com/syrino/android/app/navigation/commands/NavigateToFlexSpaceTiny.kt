/*
 * A navigation command that carries FlexSpaceTinyData, and @JvmOverloads lets Java callers omit
 * the trailing callbacks.
 */
package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.FlexSpaceTinyData

import kotlin.jvm.JvmOverloads

/**
 * Passes a third argument, false, to NavigationCommand, where the other commands here use two
 * arguments.
 */
class NavigateToFlexSpaceTiny @JvmOverloads constructor(
    val space: FlexSpaceTinyData,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
) : NavigationCommand(onSuccess, onError, false),
    FlexSpaceNavigationCommand {
    override fun shouldBeHandledByMainTab(): Boolean = true
}

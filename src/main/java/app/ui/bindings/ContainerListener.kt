package app.ui.bindings

import com.syrino.android.app.network.CommandError

/**
 * Told when the main container could not launch the space it was asked for (for example a
 * SpaceLaunchCallback, which still finishes the container's start-up).
 */
typealias ContainerListener = (CommandError) -> Unit

package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

class NavigateToSpace @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val selectedFeature: OwnableSpaceFeature? = null,
    val spacePageCommentId: Long? = null,
    val eventPageCommentId: Long? = null,
    showSpinner: Boolean = false,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<CommandError>? = null,
    /** The screen showing when the command is handled leaves the stack, so the space takes its place. */
    val replaceCurrent: Boolean = false,
    /** Runs once the space is shown, after [onSuccess]. */
    onNavigated: MNAction? = null,
    /** The cached copy of the space is dropped, so navigating fetches it again (e.g. just joined). */
    val forceRefresh: Boolean = false,
    /** Runs once the space is shown, after [onNavigated]. */
    onResult: MNAction? = null,
) : NavigationCommand({ onSuccess(); onNavigated?.run(); onResult?.run() }, onError, showSpinner = showSpinner), FlexSpaceNavigationCommand {
    init
    {
        if (forceRefresh) Spaces.evict(spaceId)
    }

    override fun shouldBeHandledByMainTab() = true
}

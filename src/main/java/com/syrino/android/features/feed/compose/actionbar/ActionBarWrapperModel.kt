package com.syrino.android.features.feed.compose.actionbar

import androidx.compose.runtime.Stable
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The view-system model of the Compose action bar: the post card's switches and handlers, turned
 * into the [ActionBarModel] the composable draws.
 */
@Stable
class ActionBarWrapperModel(
    val showTopBorder: Boolean = true,
    val isActivelyCommented: Boolean = false,
    val reactionsEnabled: Boolean = true,
    val commentsEnabled: Boolean = true,
    val onAddReactionClick: () -> Unit = {},
    val onCommentClick: () -> Unit = {},
) : BaseComponentModel<ActionBarWrapperModel>() {

    /**
     * Built on each read, so the wrapper's render always draws the current switches; a post the
     * user has commented on gets the filled comment icon.
     */
    val actionBarModel: ActionBarModel
        get() = ActionBarModel(
            isCommentIconFilled = isActivelyCommented,
            showBorder = showTopBorder,
            canReact = reactionsEnabled,
            canComment = commentsEnabled,
            onReactClick = onAddReactionClick,
            onCommentClick = onCommentClick,
        )
}

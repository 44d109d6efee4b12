package com.syrino.android.features.drawer.components.collections

/**
 * One flex space row of the drawer: the space, where it sits in its list and what activity
 * marker it shows; [activityIndicatorState] is null when there is nothing new.
 */
data class FlexSpaceItemState(
    val id: Long,
    val name: String,
    val avatarUrl: String,
    val position: Int,
    val activityIndicatorState: ActivityIndicatorState? = null,
)

/** The marker on a drawer row: live now, a count of unread messages, or a plain dot. */
sealed class ActivityIndicatorState
{
    object Live : ActivityIndicatorState()

    data class Count(val count: Int) : ActivityIndicatorState()

    object Dot : ActivityIndicatorState()

}

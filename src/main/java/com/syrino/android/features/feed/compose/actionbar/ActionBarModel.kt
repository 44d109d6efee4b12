/*
 * Holds the immutable settings for ActionBarComponent. By default both buttons show with a border
 * and do-nothing click callbacks.
 */
package com.syrino.android.features.feed.compose.actionbar

import androidx.compose.runtime.Stable
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString

/**
 * Lambda fields compare by reference in equals, so copies with new lambdas are unequal.
 */
@Stable
data class ActionBarModel(
    val reactButtonLabel: MNString = MNString.fromStringRes(R.string.react_action),
    val commentButtonLabel: MNString = MNString.fromStringRes(R.string.comment),
    val isCommentIconFilled: Boolean = false,
    val showBorder: Boolean = true,
    val canReact: Boolean = true,
    val canComment: Boolean = true,
    val onReactClick: () ->  Unit = {},
    val onCommentClick: () -> Unit = {},
)

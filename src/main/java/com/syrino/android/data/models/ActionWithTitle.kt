/*
 * Holds a button's title, the action it runs, and its auto-dismiss, enabled and style settings,
 * all mutable after construction. Every other constructor funnels into the one that assigns the
 * fields. On the way, string resource IDs or plain strings become MNString, and missing values get
 * defaults: an empty action from RxUtil, auto-dismiss on, NAVIGATION style, and enabled.
 */
package com.syrino.android.data.models

import androidx.annotation.StringRes
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.presenters.utils.RxUtil
import java.io.Serializable

class ActionWithTitle : Serializable
{
    var title: MNString
    var action: MNAction
    var isAutoDismiss: Boolean
    var isEnabled: Boolean
    var style: LegacyButtonStyle

    // Each Int, MNString and String overload passes four arguments on to the assigning
    // constructor, so enabled always falls back to DEFAULT_ENABLED on these paths.
    constructor(@StringRes titleResId: Int) : this(MNString.fromStringRes(titleResId), RxUtil.getEmptyAction(), DEFAULT_AUTO_DISMISS, LegacyButtonStyle.NAVIGATION)

    constructor(title: MNString) : this(title, RxUtil.getEmptyAction(), DEFAULT_AUTO_DISMISS, LegacyButtonStyle.NAVIGATION)

    constructor(title: String) : this(MNString.fromString(title), RxUtil.getEmptyAction(), DEFAULT_AUTO_DISMISS, LegacyButtonStyle.NAVIGATION)

    constructor(@StringRes titleResId: Int, action: MNAction) : this(MNString.fromStringRes(titleResId), action, DEFAULT_AUTO_DISMISS, LegacyButtonStyle.NAVIGATION)

    constructor(title: MNString, action: MNAction) : this(title, action, DEFAULT_AUTO_DISMISS, LegacyButtonStyle.NAVIGATION)

    constructor(title: String, action: MNAction) : this(MNString.fromString(title), action, DEFAULT_AUTO_DISMISS, LegacyButtonStyle.NAVIGATION)

    constructor(@StringRes titleResId: Int, action: MNAction, autoDismiss: Boolean) : this(MNString.fromStringRes(titleResId), action, autoDismiss, LegacyButtonStyle.NAVIGATION)

    constructor(title: MNString, action: MNAction, autoDismiss: Boolean) : this(title, action, autoDismiss, LegacyButtonStyle.NAVIGATION)

    constructor(title: String, action: MNAction, autoDismiss: Boolean) : this(MNString.fromString(title), action, autoDismiss, LegacyButtonStyle.NAVIGATION)

    // This is the only constructor that assigns the fields. It can be called with a title alone,
    // which overlaps the MNString overload above; Kotlin then prefers the overload that needs no
    // default arguments.
    constructor(title: MNString, action: MNAction = RxUtil.getEmptyAction(), autoDismiss: Boolean = DEFAULT_AUTO_DISMISS, style: LegacyButtonStyle = LegacyButtonStyle.NAVIGATION, enabled: Boolean = DEFAULT_ENABLED) {
        this.title = title
        this.action = action
        isAutoDismiss = autoDismiss
        this.style = style
        isEnabled = enabled
    }

    // A call with three positional arguments resolves to the no-default overload instead, so this
    // one is reached with four arguments: the third is enabled and the fourth auto-dismiss. For
    // example, (t, a, false, true) gives a disabled button that auto-dismisses.
    constructor(title: MNString, action: MNAction, isEnabled: Boolean, autoDismiss: Boolean = DEFAULT_AUTO_DISMISS)
        : this(title, action, autoDismiss, LegacyButtonStyle.NAVIGATION, isEnabled) {
    }

    companion object
    {
        private const val DEFAULT_AUTO_DISMISS = true
        private const val DEFAULT_ENABLED      = true
    }
}

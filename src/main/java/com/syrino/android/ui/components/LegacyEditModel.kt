package com.syrino.android.ui.components

import androidx.annotation.DrawableRes
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The state of a [LegacyEditComponent]: the text typed, the hint shown while it is empty and the
 * label floating above it once there is text, an optional length limit (with a counter), a
 * pattern the text should match, an input mask, left and right icons (the right one may clear the
 * field) and a badge beside the floating label.
 *
 * Text set by code runs inside [suspendedActions], so it is not reported back as a user edit.
 */
class LegacyEditModel : BaseComponentModel<LegacyEditModel>() {

    var inputText: MNString = MNString.EMPTY
    var hintText: MNString = MNString.EMPTY
    var floatText: MNString = MNString.EMPTY
    var errorText: MNString = MNString.EMPTY

    /** The most characters the field takes; 0 or less for no limit. */
    var inputLimit: Int = 0

    /** Shows the count of characters left under the field (only while there is a limit). */
    var isShowInputLimit: Boolean = false

    /** A regular expression the whole text should match; null for none. */
    var pattern: Regex? = null

    var inputMask: MNString = MNString.EMPTY

    @DrawableRes
    var leftIconResId: Int = 0

    @DrawableRes
    var rightIconResId: Int = 0

    /** The right icon empties the field instead of showing a plain icon. */
    var hasClearButton: Boolean = false

    var badge: BadgeModel? = null

    private var suspendDepth = 0

    val hasInputLimit: Boolean get() = inputLimit > 0
    val showInputLimit: Boolean get() = isShowInputLimit && hasInputLimit
    val hasPattern: Boolean get() = pattern != null
    val hasInputMask: Boolean get() = inputMask.isNotBlank()
    val hasErrorText: Boolean get() = errorText.isNotBlank()
    val hasHintText: Boolean get() = hintText.isNotBlank()
    val hasLeftIcon: Boolean get() = leftIconResId != 0
    val hasRightIcon: Boolean get() = rightIconResId != 0

    /** Whether [text] matches the pattern; true when there is no pattern. */
    fun isPatternMatch(text: String): Boolean = pattern?.matches(text) ?: true

    fun setInputText(m: MNString?): LegacyEditModel = apply { inputText = m ?: MNString.EMPTY }

    fun setInputLimit(limit: Int): LegacyEditModel = apply { inputLimit = limit }

    /** Makes the right icon a clear button that empties the field. */
    fun setClearButton(): LegacyEditModel = apply {
        hasClearButton = true
        rightIconResId = R.drawable.ic_close
    }

    /** Runs [block] without reporting the edits it causes to the listeners. */
    fun suspendedActions(block: () -> Unit) {
        suspendDepth++
        try {
            block()
        } finally {
            suspendDepth--
        }
    }

    /** Whether edits are being made by code right now (inside [suspendedActions]). */
    fun areEventsSuspended(): Boolean = suspendDepth > 0
}

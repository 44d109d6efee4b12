package com.syrino.android.app.component.edit

import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StyleRes

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * How an [EditComponent] draws its parts: the text appearances, the colours (some follow the
 * theme of the screen), the input's background and border, and the spacing around the float
 * title and the right icon. [DEFAULT] is the bordered field with a floating title; [FIXED] keeps
 * the title and messages in place whether or not the field has text.
 */
open class EditComponentStyle(
    /** The title stays shown (and the hint does not float into it). */
    val hasFixedFields: Boolean = false,
    /** Without a message, the message line is removed instead of keeping its height. */
    val removeLeftMessage: Boolean = false,
    val removeRightMessage: Boolean = true,
) {

    /** The four sides of a spacing, as dimension resources (0 leaves a side as it is). */
    data class Spacing(
        @DimenRes val left: Int = 0,
        @DimenRes val top: Int = 0,
        @DimenRes val right: Int = 0,
        @DimenRes val bottom: Int = 0,
    )

    /** A border: its width (a dimension resource) and colour. */
    data class Stroke(@DimenRes val widthRes: Int, val color: MNColor)

    @StyleRes open val inputTextStyleResId: Int = R.style.Body2
    @StyleRes open val hintTextStyleResId: Int = R.style.Body2
    @StyleRes open val floatTextStyleResId: Int = R.style.Label_Regular
    @StyleRes open val inputLimitTextStyleResId: Int = R.style.SmallTextBody
    @StyleRes open val leftMessageTextStyleResId: Int = R.style.SmallTextBody
    @StyleRes open val rightMessageTextStyleResId: Int = R.style.SmallTextBody

    open val minLines: Int = 1
    @DrawableRes open val inputBackgroundResId: Int = R.drawable.shape_edit_field
    @DimenRes open val inputMinHeightResId: Int = R.dimen.icon_size_48
    open val inputPadding: Spacing = Spacing(R.dimen.margin_12, R.dimen.margin_12, R.dimen.margin_12, R.dimen.margin_12)
    open val hintPadding: Spacing = Spacing(R.dimen.margin_12, 0, R.dimen.margin_12, 0)
    open val hintIsAllCaps: Boolean = false
    open val floatTextIsAllCaps: Boolean = false
    open val rightIconMargins: Spacing = Spacing(0, 0, R.dimen.margin_12, 0)
    open val floatLayoutMargins: Spacing = Spacing(0, 0, 0, R.dimen.margin_4)

    open fun computeInputTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)

    open fun computeHintTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)

    open fun computeFloatTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)

    open fun computeInputLimitTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)

    /** Error messages are drawn in the theme's link colour's place: the left message. */
    open fun computeLeftMessageTextColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_3, MNColor.textSecondaryColor)

    open fun computeRightMessageTextColor(theme: ThemeData): MNColor = theme.linkColor

    open fun computeRightIconColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)

    open fun computeInputBackgroundColor(theme: ThemeData): MNColor = ifDarkLight(MNColor.white, MNColor.surfaceColor)

    open fun computeInputStroke(theme: ThemeData): Stroke =
        Stroke(R.dimen.card_default_border_width, ifDarkLight(MNColor.grey_6, MNColor.borderColor))

    companion object {
        @JvmField
        val DEFAULT = EditComponentStyle()

        @JvmField
        val FIXED = EditComponentStyle(hasFixedFields = true, removeLeftMessage = true)
    }
}

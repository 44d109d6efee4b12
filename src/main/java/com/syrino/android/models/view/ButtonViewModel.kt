/*
 * Describes how a button should look: its text, size, text appearance, corner radius, colors,
 * optional stroke and optional icon. Every setter is private, so only the companion factories can
 * set values. Each factory starts from the defaults below and overrides some of them. The
 * theme-based and single-color overloads of asFill and asOutline pass their colors to the fullest
 * overload, which picks the text appearance and corner radius from the size. The has* methods
 * report which optional parts a factory set.
 */
package com.syrino.android.models.view

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.isNotNull

class ButtonViewModel {
        var text: MNString = MNString.EMPTY
            private set
        var buttonSize = ButtonSize.LARGE
            private set
        var borderRadiusRes = 2131166140
            private set
        var textAppearance = 2131952305
            private set
        var overrideTextColor: MNColor = MNColor.EMPTY
            private set
        var bgColor: MNColor = MNColor.EMPTY
            private set
        var strokeWidth: MNDimen = MNDimen.ZERO
            private set
        var strokeColor: MNColor = MNColor.EMPTY
            private set
        var iconRes: Int? = null
            private set
        var iconColor: MNColor = MNColor.EMPTY
            private set
        /**
         * No factory changes this value, so every instance has the same alignment.
         */
        val iconAlignment: Int = 2

    fun hasOverrideTextColor(): Boolean = overrideTextColor.isNotNull()

    fun hasStroke(): Boolean = strokeWidth.isNotEmptyOrZero

    fun hasBgColor(): Boolean = bgColor.isNotNull()

    /**
     * Only asNavItem with showCheckmark left true sets iconRes, so this is false for buttons from
     * every other factory.
     */
    fun hasIcon(): Boolean = iconRes.isNotNull()

    companion object {
        @JvmStatic
        fun asNavItem(text: String, showCheckmark: Boolean = true) = ButtonViewModel().apply {
            this.text = MNString.fromString(text)
            buttonSize = ButtonSize.LARGE
            textAppearance = 2131952290
            overrideTextColor = ifDarkLight(MNColor.black, MNColor.textPrimaryColor)
            bgColor = ifDarkLight(MNColor.white, MNColor.fillColor)

            if (showCheckmark) {
                this.iconRes = R.drawable.ic_check
                this.iconColor = ifDarkLight(MNColor.color_5, MNColor.semantic_placeholder)
            }
        }

        @JvmStatic
        fun asNavItemSecondary(text: String) = ButtonViewModel().apply {
            // This is the only factory that uppercases the text.
            this.text = MNString.fromString(text).withUpperCase()
            buttonSize = ButtonSize.LARGE
            textAppearance = 2131952312
            overrideTextColor = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
            bgColor = ifDarkLight(MNColor.white, MNColor.semantic_placeholder)
        }

        @JvmStatic
        fun asDismissAction(text: String) = ButtonViewModel().apply {
            this.text = MNString.fromString(text)
            buttonSize = ButtonSize.LARGE
            textAppearance = 2131952305
            overrideTextColor = ifDarkLight(MNColor.grey_1, MNColor.textPrimaryColor)
            bgColor = ifDarkLight(MNColor.white, MNColor.fillColor)
        }

        @JvmStatic
        fun asAction(text: String) = ButtonViewModel().apply {
            this.text = MNString.fromString(text)
            buttonSize = ButtonSize.LARGE
            textAppearance = 2131952305
            overrideTextColor = ifDarkLight(MNColor.grey_4, MNColor.textTertiaryColor)
            bgColor = ifDarkLight(MNColor.white, MNColor.fillColor)
        }

        // The theme's buttonColor becomes the background and textOnButtonColor becomes the text
        // color.
        @JvmStatic
        fun asFill(
            text: MNString,
            size: ButtonSize,
            theme: ThemeData
        ) = asFill(
            text,
            size,
            theme.buttonColor,
            theme.textOnButtonColor
        )

        // @JvmOverloads lets Java callers omit textColor. TINY and SMALL share a corner radius but
        // use different text appearances. Every other size falls into the else branch. For
        // example, asFill(text, ButtonSize.SMALL, color) gets appearance 2131952316 and radius
        // 2131166476.
        @JvmStatic
        @JvmOverloads
        fun asFill(
            text: MNString,
            size: ButtonSize,
            backgroundColor: MNColor,
            textColor: MNColor = ifDarkLight(MNColor.white, MNColor.textInvertedColor)
        ) = ButtonViewModel().apply {
            this.text = text
            this.buttonSize = size
            when (size) {
                ButtonSize.TINY -> {
                    this.textAppearance = 2131952334
                    this.borderRadiusRes = 2131166476
                }
                ButtonSize.SMALL -> {
                    this.textAppearance = 2131952316
                    this.borderRadiusRes = 2131166476
                }
                else -> {
                    this.textAppearance = 2131952305
                    this.borderRadiusRes = 2131166588
                }
            }
            this.overrideTextColor = textColor
            this.bgColor = backgroundColor
            // Setting the width to ZERO keeps hasStroke in line with a button that has no outline.
            this.strokeWidth = MNDimen.ZERO
        }

        @JvmStatic
        fun asOutline(
            text: MNString,
            size: ButtonSize,
            theme: ThemeData
        ) = asOutline(
            text, size,
            theme.buttonColor,
            theme.buttonTextOnWhiteBackground
        )

        // One color serves as both the stroke and the text color. The background is passed
        // explicitly with the same expression as the next overload's default.
        @JvmStatic
        fun asOutline(
            text: MNString,
            size: ButtonSize,
            strokeAndTextColor: MNColor
        ) = asOutline(
            text, size,
            strokeAndTextColor, strokeAndTextColor,
            ifDarkLight(MNColor.white, MNColor.textInvertedColor)
        )

        // This size-to-appearance and size-to-radius mapping copies the one in asFill, so a change
        // to either must be made in both. This overload has no @JvmOverloads, so Java callers must
        // supply bgColor.
        @JvmStatic
        fun asOutline(
            text: MNString,
            size: ButtonSize,
            strokeColor: MNColor,
            textColor: MNColor,
            bgColor: MNColor = ifDarkLight(MNColor.white, MNColor.textInvertedColor)
        ) = ButtonViewModel().apply {
            this.text = text
            this.buttonSize = size
            when (size) {
                ButtonSize.TINY -> {
                    this.textAppearance = 2131952334
                    this.borderRadiusRes = 2131166476
                }
                ButtonSize.SMALL -> {
                    this.textAppearance = 2131952316
                    this.borderRadiusRes = 2131166476
                }
                else -> {
                    this.textAppearance = 2131952305
                    this.borderRadiusRes = 2131166588
                }
            }
            this.overrideTextColor = textColor
            this.bgColor = bgColor
            this.strokeColor = strokeColor
            // asOutline is the only factory that sets a strokeWidth other than ZERO.
            this.strokeWidth = MNDimen.fromDimensionRes(2131166253)
        }

        @JvmStatic
        fun asLink(text: String, textColor: MNColor) = ButtonViewModel().apply {
            this.text = MNString.fromString(text)
            this.buttonSize = ButtonSize.LARGE
            this.textAppearance = 2131952305
            this.overrideTextColor = textColor
            this.bgColor = ifDarkLight(MNColor.white, MNColor.fillColor)
        }

        @JvmStatic
        fun asTipButton(text: MNString, theme: ThemeData) = ButtonViewModel().apply {
            this.text = text
            this.buttonSize = ButtonSize.SMALL
            this.textAppearance = 2131952323
            this.overrideTextColor = theme.textOnButtonColor
            this.bgColor = theme.buttonColor
            this.borderRadiusRes = 2131166476
        }
    }
}

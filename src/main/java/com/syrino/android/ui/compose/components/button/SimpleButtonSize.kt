/*
 * Defines a closed set of four button sizes that add icon metrics to the ButtonSize contract. Each
 * object holds its own icon size and icon-to-text gap as constants. It forwards corner radius,
 * minimum height, padding, spinner size and text style to the ButtonSize object of the same name,
 * so those shared metrics are defined in one place.
 */
package com.syrino.android.ui.compose.components.button

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Immutable
sealed class SimpleButtonSize : ButtonSize {
    /**
     * The [Dp] size of the button's icon, if one is applied.
     */
    abstract val iconSize: Dp

    /**
     * The [Dp] size of the space between the button's icon and text, if both are applied.
     */
    abstract val iconToTextPadding: Dp

    object Large : SimpleButtonSize() {
        /**
         * The getters below read the delegate on every access instead of copying its values, so
         * these sizes always match ButtonSize.Large.
         */
        private val delegate = ButtonSize.Large

        override val iconSize = 24.dp
        override val iconToTextPadding = 8.dp
        override val cornerRadius get() = delegate.cornerRadius
        override val minimumHeight get() = delegate.minimumHeight
        override val padding get() = delegate.padding
        override val spinnerSize get() = delegate.spinnerSize

        override val textStyle
            @Composable get() = delegate.textStyle
    }

    object Medium : SimpleButtonSize() {
        private val delegate = ButtonSize.Medium

        override val iconSize = 20.dp
        override val iconToTextPadding = 8.dp
        override val cornerRadius get() = delegate.cornerRadius
        override val minimumHeight get() = delegate.minimumHeight
        override val padding get() = delegate.padding
        override val spinnerSize get() = delegate.spinnerSize

        override val textStyle
            @Composable get() = delegate.textStyle
    }

    object Small : SimpleButtonSize() {
        private val delegate = ButtonSize.Small

        override val iconSize = 16.dp
        override val iconToTextPadding = 8.dp
        override val cornerRadius get() = delegate.cornerRadius
        override val minimumHeight get() = delegate.minimumHeight
        override val padding get() = delegate.padding
        override val spinnerSize get() = delegate.spinnerSize

        override val textStyle
            @Composable get() = delegate.textStyle
    }

    /**
     * Tiny keeps Small's 16.dp icon but narrows the icon-to-text gap to 4.dp; every other size
     * uses 8.dp.
     */
    object Tiny : SimpleButtonSize() {
        private val delegate = ButtonSize.Tiny

        override val iconSize = 16.dp
        override val iconToTextPadding = 4.dp
        override val cornerRadius get() = delegate.cornerRadius
        override val minimumHeight get() = delegate.minimumHeight
        override val padding get() = delegate.padding
        override val spinnerSize get() = delegate.spinnerSize

        override val textStyle
            @Composable get() = delegate.textStyle
    }
}

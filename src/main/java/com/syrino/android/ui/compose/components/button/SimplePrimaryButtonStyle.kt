/*
 * Primary button style whose size is narrowed to SimpleButtonSize, exposing icon metrics.
 */
package com.syrino.android.ui.compose.components.button

class SimplePrimaryButtonStyle(override val size: SimpleButtonSize) :
    PrimaryButtonStyle(size), SimpleButtonStyle

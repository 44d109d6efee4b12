/*
 * Tertiary button style whose size is narrowed to SimpleButtonSize, exposing icon metrics.
 */
package com.syrino.android.ui.compose.components.button

class SimpleTertiaryButtonStyle(override val size: SimpleButtonSize) :
    TertiaryButtonStyle(size), SimpleButtonStyle

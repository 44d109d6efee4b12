/*
 * Caution button style whose size is narrowed to SimpleButtonSize, exposing icon metrics.
 */
package com.syrino.android.ui.compose.components.button

class SimpleCautionButtonStyle(override val size: SimpleButtonSize) :
    CautionButtonStyle(size), SimpleButtonStyle

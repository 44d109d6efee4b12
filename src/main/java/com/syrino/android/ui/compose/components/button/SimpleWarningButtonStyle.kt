/*
 * Warning button style whose size is narrowed to SimpleButtonSize, exposing icon metrics.
 */
package com.syrino.android.ui.compose.components.button

class SimpleWarningButtonStyle(override val size: SimpleButtonSize) :
    WarningButtonStyle(size), SimpleButtonStyle

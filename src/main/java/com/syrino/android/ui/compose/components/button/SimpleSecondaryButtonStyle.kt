/*
 * Secondary button style whose size is narrowed to SimpleButtonSize, exposing icon metrics.
 */
package com.syrino.android.ui.compose.components.button

class SimpleSecondaryButtonStyle(override val size: SimpleButtonSize) :
    SecondaryButtonStyle(size), SimpleButtonStyle

/*
 * Lists five fragment transition choices, from NONE to FADE.
 */
package com.syrino.android.data.constants

enum class FragmentAnimation {
    NONE,
    SLIDE_RIGHT,
    SLIDE_LEFT,
    SLIDE_LEFT_IN_OUT,
    FADE
}

package com.syrino.android.ui.compose

import com.syrino.android.data.json.ThemeData

/**
 * Builds a [ThemeData] for previews and debug screens: a white header with a dark or a light
 * button colour, as a network with that theme would send it.
 */
class DebugThemeDataBuilder {
    private var buttonColor = DARK_BUTTON
    private var isButtonLight = false
    private var headerColor = WHITE
    private var isHeaderLight = true
    private var linkColor = DARK_BUTTON

    /** A dark button colour (white text on buttons). */
    fun withDarkButtonTheme(): DebugThemeDataBuilder = apply {
        buttonColor = DARK_BUTTON
        linkColor = DARK_BUTTON
        isButtonLight = false
    }

    /** A light button colour (dark text on buttons). */
    fun withLightButtonTheme(): DebugThemeDataBuilder = apply {
        buttonColor = LIGHT_BUTTON
        linkColor = DARK_BUTTON
        isButtonLight = true
    }

    fun build(): ThemeData = ThemeData().also {
        it.buttonColorString = buttonColor
        it.headerColorString = headerColor
        it.linkColorString = linkColor
        it.isButtonColorLight = isButtonLight
        it.isHeaderColorLight = isHeaderLight
        it.isLinkColorLight = false
    }

    private companion object {
        const val DARK_BUTTON = "2D6FF0"
        const val LIGHT_BUTTON = "F5D76E"
        const val WHITE = "FFFFFF"
    }
}

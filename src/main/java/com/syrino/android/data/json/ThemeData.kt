/*
 * Gson-mapped theme holding three hex colour strings (button, header, link) and a lightness flag
 * for each. Getters recompute derived UI colours on every read, with nothing cached, so changing a
 * field changes every derived value. Colour strings go through `getIfNotBlank` with a hex fallback
 * from `ThemeColors` and are then parsed into `MNColor`, darkened for hover and selected states,
 * or given alpha for subtle fills. Content colours drawn on a surface come from `calculateOnColor`
 * or from colour resources picked by the lightness flags.
 */
package com.syrino.android.data.json

import androidx.annotation.ColorRes
import androidx.compose.ui.graphics.toArgb
import com.google.gson.annotations.SerializedName
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.theme.SemanticColors
import com.syrino.android.app.theme.ThemeColors
import com.syrino.android.extensions.darkenBy
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.extensions.ifDarkLight
import com.syrino.android.extensions.toHexString
import kotlin.jvm.JvmField
import org.apache.commons.lang3.StringUtils

class ThemeData : JsonData()
{
    companion object {
        const val WHITE_COLOR_STRING = "FFFFFF"

        /**
         * These are evaluated once, when the companion object is initialised, whereas the getters
         * below call `ifDarkLight` on every read.
         */
        @ColorRes
        private val TRANSPARENT_LIGHT_RES = ifDarkLight(R.color.transparent_light, R.color.transparent_white)
        @ColorRes
        private val TRANSPARENT_DARK_RES = ifDarkLight(R.color.transparent_dark, R.color.transparent_white)
    }

    @SerializedName("button") var buttonColorString: String? = null
    @SerializedName("header") var headerColorString: String? = null
    @SerializedName("link") var linkColorString: String? = null
    /**
     * When the keys are absent, the header is treated as light and the link and button as dark.
     */
    @SerializedName("is_header_light") @JvmField var isHeaderColorLight: Boolean = true
    @SerializedName("is_link_light") @JvmField var isLinkColorLight: Boolean = false
    @SerializedName("is_button_light") @JvmField var isButtonColorLight: Boolean = false

    // White surfaces get grey content; otherwise dark content on light surfaces and white on dark ones
    private fun calculateOnColor(surfaceColor: String, isSurfaceColorLight: Boolean): MNColor {
        return when {
            // The white test runs before the flag, so "#ffffff" gives `grey_1` even if the surface
            // is flagged dark; any string ending in FFFFFF matches, including eight-digit forms.
            surfaceColor.endsWith(WHITE_COLOR_STRING, ignoreCase = true) -> MNColor.grey_1
            isSurfaceColorLight -> MNColor.black_alpha80
            else -> MNColor.white
        }
    }

    /**
     * `getIfNotBlank` is given the fallback button colour as a hex string; this value feeds
     * parsing, darkening and `calculateOnColor`.
     */
    private val buttonColorWithFallback: String
        get() = buttonColorString.getIfNotBlank(ThemeColors.FALLBACK_BUTTON_COLOR.toHexString())

    private val headerColorWithFallback: String
        get() = headerColorString.getIfNotBlank(ThemeColors.FALLBACK_HEADER_COLOR.toHexString())

    private val linkColorWithFallback: String
        get() = linkColorString.getIfNotBlank(ThemeColors.FALLBACK_LINK_COLOR.toHexString())

    val borderActiveColor: MNColor get() = linkColor

    val buttonColor: MNColor get() = MNColor.fromString(buttonColorWithFallback)

    val buttonTextOnWhiteBackground: MNColor
        get() = when
        {
            // A light button colour is replaced by a fixed resource instead of the theme's own
            // button colour.
            isButtonColorLight -> MNColor.fromColorRes(R.color.when_you_see_this_you_know_theme_isnt_applied_correctly)
            else -> buttonColor
        }

    val buttonTextTransparentBackground: MNColor get() =
        MNColor.fromColorRes(
            when {
                isButtonColorLight -> TRANSPARENT_LIGHT_RES
                else -> TRANSPARENT_DARK_RES
            }
        )

    val fillButtonThemeColor: MNColor get() = buttonColor

    /**
     * This darkens the button colour by `hoverDarkenFactor`; the else branch darkens the Compose
     * fallback colour directly and converts it to an ARGB int.
     */
    val fillButtonThemeHoverColor: MNColor get() =
        when {
            buttonColorWithFallback.isNotBlank() ->
                MNColor.fromColorStringWithDarken(
                    buttonColorWithFallback,
                    SemanticColors.hoverDarkenFactor
                )
            else -> MNColor.fromColor(
                ThemeColors.FALLBACK_BUTTON_COLOR.darkenBy(
                    SemanticColors.hoverDarkenFactor
                ).toArgb()
            )
        }

    val fillButtonThemeSelectedColor: MNColor get() =
        when {
            buttonColorWithFallback.isNotBlank() ->
                MNColor.fromColorStringWithDarken(
                    buttonColorWithFallback,
                    SemanticColors.selectedDarkenFactor
                )
            else -> MNColor.fromColor(
                ThemeColors.FALLBACK_BUTTON_COLOR.darkenBy(
                    SemanticColors.selectedDarkenFactor
                ).toArgb()
            )
        }

    /**
     * Unlike hover and selected, the subtle fill applies `subtleAlpha` instead of darkening.
     */
    val fillButtonThemeSubtleColor: MNColor get() =
        when {
            buttonColorWithFallback.isNotBlank() ->
                MNColor.fromColorStringWithAlpha(
                    buttonColorWithFallback,
                    SemanticColors.subtleAlpha
                )
            else -> MNColor.fromColor(
                ThemeColors.FALLBACK_BUTTON_COLOR
                    .copy(alpha = SemanticColors.subtleAlpha)
                    .toArgb()
            )
        }

    /**
     * The header colour and `grey_1` are handed to `forLightDarkMode` as the pair to choose from.
     */
    val fillHeaderThemeColor: MNColor get() =
        MNColor.forLightDarkMode(headerColor, MNColor.grey_1)

    val fillOnHeaderThemeColor: MNColor get() = MNColor.fromColorRes(R.color.content_on_header_theme_color)

    val fillOnHeaderThemeHoverColor: MNColor get() = MNColor.fromColorRes(R.color.content_on_header_theme_hover_color)

    val fillOnHeaderThemeSelectedColor: MNColor get() = MNColor.fromColorRes(R.color.content_on_header_theme_selected_color)

    val headerColor: MNColor get() = MNColor.fromString(headerColorWithFallback)

    val headerTextTransparentBackground: MNColor get() =
        when {
            isHeaderColorLight -> MNColor.fromColorRes(TRANSPARENT_LIGHT_RES)
            else -> MNColor.fromColorRes(TRANSPARENT_DARK_RES)
        }

    val iconOnButtonThemeColor: MNColor
        get() = calculateOnColor(buttonColorWithFallback, isButtonColorLight)

    val iconOnHeaderThemeColor: MNColor
        get() = calculateOnColor(headerColorWithFallback, isHeaderColorLight)

    val iconThemeColor: MNColor get() =
        MNColor.forLightDarkMode(linkColor, MNColor.white)

    val linkColor: MNColor get() = MNColor.fromString(linkColorWithFallback)

    val linkTextTransparentBackground: MNColor get() =
        MNColor.fromColorRes(
            when {
                isLinkColorLight -> TRANSPARENT_LIGHT_RES
                else -> TRANSPARENT_DARK_RES
            }
        )

    val textLinkColor: MNColor get() =
        MNColor.forLightDarkMode(linkColor, MNColor.white)

    /**
     * This chooses through `ifDarkLight` between the raw link colour and `textLinkColor`, which is
     * itself a `forLightDarkMode` pair.
     */
    val textLinkDarkLightModeColor: MNColor get() =
        ifDarkLight(linkColor, textLinkColor)

    /**
     * This picks a fixed resource by the button flag, unlike `textOnButtonThemeColor`, which goes
     * through `calculateOnColor`.
     */
    val textOnButtonColor: MNColor get() =
        MNColor.fromColorRes(
            if (isButtonColorLight) R.color.when_you_see_this_you_know_theme_isnt_applied_correctly_inverse else R.color.white
        )

    /**
     * This is the same computation as `iconOnButtonThemeColor`.
     */
    val textOnButtonThemeColor: MNColor
        get() = calculateOnColor(buttonColorWithFallback, isButtonColorLight)

    val textOnHeaderColor: MNColor
        get() = calculateOnColor(headerColorWithFallback, isHeaderColorLight)

    /**
     * This is identical to `textOnHeaderColor` and `iconOnHeaderThemeColor`.
     */
    val textOnHeaderThemeColor: MNColor
        get() = calculateOnColor(headerColorWithFallback, isHeaderColorLight)

    val textOnLinkColor: MNColor get() =
        MNColor.fromColorRes(
            when {
                isLinkColorLight -> R.color.when_you_see_this_you_know_theme_isnt_applied_correctly_inverse
                else -> R.color.white
            }
        )

    /**
     * This checks the raw strings, so fallbacks do not count; a theme with only a header colour
     * set, and null button and link, is empty.
     */
    override fun isEmpty(): Boolean = StringUtils.isAnyBlank(headerColorString, buttonColorString, linkColorString)

    /**
     * This returns the button colour string with the fallback applied.
     */
    fun toColorString(): String = buttonColorWithFallback
}

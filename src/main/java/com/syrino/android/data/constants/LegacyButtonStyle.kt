/*
 * Maps each legacy button style to how the button is drawn: background, stroke and text colours,
 * an optional bottom margin dimension, a text appearance style and an all-caps flag. Each lookup
 * is a stateless function in the companion object that switches on the style. Colours come from
 * one of four sources: the current Network theme, the intermediate Network theme, the ThemeData
 * passed in, or fixed MNColor values paired through ifDarkLight. No state is shared between the
 * lookups, so they can be called in any order.
 */
package com.syrino.android.data.constants

import androidx.annotation.DimenRes
import androidx.annotation.StyleRes
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.json.ThemeData
import com.syrino.android.extensions.ifDarkLight

/**
 * Entries group by prefix. FILL styles paint a background. OUTLINE styles mostly leave the
 * background as NO_COLOR and draw a stroke. TEXT, LINK, NAVIGATION and ACTION styles only colour
 * their text. A new entry needs a branch in each of the three colour lookups, or their else
 * branches silently give it PLACEHOLDER_COLOR; the other lookups give it their defaults.
 */
enum class LegacyButtonStyle
{
    // The _SMALL and _NO_MARGINS variants share colours with their base style and differ only in
    // margin or text appearance. For example, FILL_NETWORK_SMALL gets a null bottom margin and
    // appearance 2131952338, while FILL_NETWORK gets MARGIN_10 and the default appearance.
    FILL_NETWORK,
    FILL_NETWORK_NO_MARGINS,
    FILL_NETWORK_SMALL,
    FILL_INTERMEDIATE,
    FILL_SPACE,
    FILL_SPACE_SMALL,
    FILL_SPACE_NO_MARGINS,
    FILL_CAUTION,
    FILL_WARNING,
    FILL_C25,
    FILL_WHITE_C12,
    FILL_WHITE_C17,
    FILL_WHITE_SPACE,
    FILL_WHITE_SPACE_SMALL,
    FILL_WHITE_G1_SMALL,
    FILL_WHITE_G4,
    FILL_GREY_4,
    FILL_GREY_5,
    FILL_GREY_8,
    FILL_G8_G5,
    TRANSPARENT_GREY_5,

    OUTLINE_NETWORK,
    OUTLINE_INTERMEDIATE,
    OUTLINE_SPACE,
    OUTLINE_NETWORK_SMALL,
    OUTLINE_WARNING,
    OUTLINE_G4,
    OUTLINE_G5,
    OUTLINE_G5_TEXT_G3,
    OUTLINE_G6,
    OUTLINE_G6_FILL,
    TEXT_GREY_4,
    TEXT_SPACE,
    TEXT_GREY_3,
    LINK_DEFAULT,
    LINK_NETWORK,
    NAVIGATION,
    NAVIGATION_BOLD,
    ACTION_SINGLE_PRIMARY,
    ACTION_SINGLE_SECONDARY,
    ACTION_LIVE,

    DISABLED,

    SEE_MORE,

    PROFILE_PROMPT_SECONDARY,

    PARTICIPANT_BUTTON,

    LIVE_BUTTON;

    companion object
    {
        // Returned by the else branch of every colour lookup, so it marks a style that has no
        // colour branch of its own.
        private val PLACEHOLDER_COLOR: MNColor = MNColor.placeholder
        // Fully transparent black, used where a style has no background or stroke. OUTLINE_NETWORK
        // still pairs it with fillSecondaryColor through ifDarkLight.
        private val NO_COLOR: MNColor = MNColor.black_alpha0

        // Raw dimension resource id shared by every style that gets a bottom margin, except the
        // NAVIGATION pair, which use their own id.
        @DimenRes
        private val MARGIN_10: Int = 2131166151

        // Network styles read Network.current() on each call and intermediate styles read
        // Network.intermediate(true). Space styles and LIVE_BUTTON read the themeData argument.
        // Every other style uses fixed MNColor values, with ifDarkLight pairing the receiver
        // colour with a second colour.
        fun getBgColor(style: LegacyButtonStyle, themeData: ThemeData) = when (style)
        {
            FILL_NETWORK, FILL_NETWORK_SMALL, FILL_NETWORK_NO_MARGINS -> Network.current().theme.buttonColor
            FILL_INTERMEDIATE -> Network.intermediate(true).theme.buttonColor
            FILL_SPACE, FILL_SPACE_SMALL -> themeData.buttonColor
            FILL_SPACE_NO_MARGINS -> themeData.buttonColor
            FILL_CAUTION -> MNColor.color_12.ifDarkLight(MNColor.fillCautionColor)
            FILL_WARNING -> MNColor.color_17.ifDarkLight(MNColor.fillWarningColor)
            FILL_C25 -> MNColor.color_25.ifDarkLight(MNColor.fillColor)
            FILL_WHITE_C12 -> MNColor.white.ifDarkLight(MNColor.fillColor)
            FILL_WHITE_C17 -> MNColor.white.ifDarkLight(MNColor.fillColor)
            FILL_WHITE_SPACE, FILL_WHITE_SPACE_SMALL -> MNColor.white.ifDarkLight(MNColor.fillColor)
            FILL_WHITE_G1_SMALL -> MNColor.white.ifDarkLight(MNColor.fillInvertedColor)
            FILL_WHITE_G4 -> MNColor.white.ifDarkLight(MNColor.fillColor)
            FILL_GREY_4 -> MNColor.grey_4.ifDarkLight(MNColor.fillColor)
            FILL_GREY_5 -> MNColor.grey_5.ifDarkLight(MNColor.fillColor)
            FILL_GREY_8 -> MNColor.grey_8.ifDarkLight(MNColor.fillColor)
            FILL_G8_G5 -> MNColor.grey_8.ifDarkLight(MNColor.fillColor)
            // Despite its name, TRANSPARENT_GREY_5 has no background; the grey appears only in its
            // text colour.
            TRANSPARENT_GREY_5 -> NO_COLOR

            // The only outline background that goes through ifDarkLight instead of plain NO_COLOR,
            // pairing transparency with fillSecondaryColor.
            OUTLINE_NETWORK, OUTLINE_NETWORK_SMALL -> NO_COLOR.ifDarkLight(MNColor.fillSecondaryColor)
            OUTLINE_INTERMEDIATE -> NO_COLOR
            OUTLINE_SPACE -> NO_COLOR
            OUTLINE_WARNING -> NO_COLOR
            OUTLINE_G4 -> NO_COLOR
            OUTLINE_G5 -> NO_COLOR
            OUTLINE_G5_TEXT_G3 -> NO_COLOR
            OUTLINE_G6 -> NO_COLOR
            // OUTLINE_G6_FILL is the one outline style with a solid background, using the same
            // pair as FILL_G8_G5, plus a grey_6 stroke.
            OUTLINE_G6_FILL -> MNColor.grey_8.ifDarkLight(MNColor.fillColor)
            TEXT_GREY_4 -> NO_COLOR
            TEXT_GREY_3 -> NO_COLOR
            TEXT_SPACE -> NO_COLOR
            LINK_DEFAULT -> NO_COLOR
            LINK_NETWORK -> NO_COLOR

            NAVIGATION -> NO_COLOR
            NAVIGATION_BOLD -> NO_COLOR
            ACTION_SINGLE_PRIMARY -> NO_COLOR
            ACTION_SINGLE_SECONDARY -> NO_COLOR
            ACTION_LIVE -> NO_COLOR
            DISABLED -> NO_COLOR

            // SEE_MORE is the only non-FILL style with a white background.
            SEE_MORE -> MNColor.white.ifDarkLight(MNColor.fillColor)

            PROFILE_PROMPT_SECONDARY -> NO_COLOR

            PARTICIPANT_BUTTON -> NO_COLOR

            // LIVE_BUTTON takes its background and text colours from themeData, like FILL_SPACE,
            // but it gets no bottom margin and uses the default text appearance.
            LIVE_BUTTON -> themeData.buttonColor

            else -> PLACEHOLDER_COLOR
        }

        // Returns a nullable dimension resource id, where null means no bottom margin. Every
        // unlisted style gets null, including all _NO_MARGINS variants and FILL_NETWORK_SMALL,
        // while FILL_SPACE_SMALL keeps MARGIN_10.
        @DimenRes
        fun getBottomMarginRes(style: LegacyButtonStyle) = when (style)
        {
            FILL_NETWORK -> MARGIN_10
            FILL_INTERMEDIATE -> MARGIN_10
            FILL_SPACE, FILL_SPACE_SMALL -> MARGIN_10
            FILL_C25 -> MARGIN_10

            OUTLINE_NETWORK -> MARGIN_10
            OUTLINE_SPACE -> MARGIN_10
            OUTLINE_G6 -> MARGIN_10
            OUTLINE_G6_FILL -> MARGIN_10

            // The NAVIGATION pair share one id that differs from MARGIN_10.
            NAVIGATION -> 2131166588
            NAVIGATION_BOLD -> 2131166588

            else -> null
        }

        // Only OUTLINE styles return anything other than NO_COLOR. The stroke reuses the colour
        // the matching FILL style paints as its background; for example, OUTLINE_SPACE strokes
        // with themeData.buttonColor, which is the FILL_SPACE background.
        fun getStrokeColor(style: LegacyButtonStyle, themeData: ThemeData) = when (style)
        {
            FILL_NETWORK, FILL_NETWORK_SMALL, FILL_NETWORK_NO_MARGINS -> NO_COLOR
            FILL_INTERMEDIATE -> NO_COLOR
            FILL_SPACE, FILL_SPACE_SMALL -> NO_COLOR
            FILL_SPACE_NO_MARGINS -> NO_COLOR
            FILL_CAUTION -> NO_COLOR
            FILL_WARNING -> NO_COLOR
            FILL_C25 -> NO_COLOR
            FILL_WHITE_C12 -> NO_COLOR
            FILL_WHITE_C17 -> NO_COLOR
            FILL_WHITE_SPACE, FILL_WHITE_SPACE_SMALL -> NO_COLOR
            FILL_WHITE_G1_SMALL -> NO_COLOR
            FILL_WHITE_G4 -> NO_COLOR
            FILL_GREY_4 -> NO_COLOR
            FILL_GREY_5 -> NO_COLOR
            FILL_GREY_8 -> NO_COLOR
            FILL_G8_G5 -> NO_COLOR
            TRANSPARENT_GREY_5 -> NO_COLOR

            // FILL_NETWORK uses the plain Network button colour as its background, but this stroke
            // pairs that colour with fillSecondaryColor through ifDarkLight.
            OUTLINE_NETWORK, OUTLINE_NETWORK_SMALL -> Network.current().theme.buttonColor.ifDarkLight(MNColor.fillSecondaryColor)
            OUTLINE_INTERMEDIATE -> Network.intermediate(true).theme.buttonColor
            OUTLINE_SPACE -> themeData.buttonColor
            OUTLINE_WARNING -> MNColor.color_17.ifDarkLight(MNColor.borderWarningColor)
            OUTLINE_G4 -> MNColor.grey_4.ifDarkLight(MNColor.borderColor)
            OUTLINE_G5 -> MNColor.grey_5.ifDarkLight(MNColor.borderColor)
            OUTLINE_G5_TEXT_G3 -> MNColor.grey_5.ifDarkLight(MNColor.borderColor)
            OUTLINE_G6 -> MNColor.grey_6.ifDarkLight(MNColor.borderColor)
            OUTLINE_G6_FILL -> MNColor.grey_6.ifDarkLight(MNColor.borderColor)
            TEXT_GREY_4 -> NO_COLOR
            TEXT_GREY_3 -> NO_COLOR
            TEXT_SPACE -> NO_COLOR
            LINK_DEFAULT -> NO_COLOR
            LINK_NETWORK -> NO_COLOR
            NAVIGATION -> NO_COLOR
            NAVIGATION_BOLD -> NO_COLOR
            ACTION_SINGLE_PRIMARY -> NO_COLOR
            ACTION_SINGLE_SECONDARY -> NO_COLOR
            ACTION_LIVE -> NO_COLOR
            DISABLED -> NO_COLOR
            SEE_MORE -> NO_COLOR

            PROFILE_PROMPT_SECONDARY -> NO_COLOR

            PARTICIPANT_BUTTON -> NO_COLOR

            LIVE_BUTTON -> NO_COLOR

            else -> PLACEHOLDER_COLOR
        }

        // Returns a style resource id and never null. Unlisted styles get the default 2131952305,
        // which is also the value of the explicit FILL_WARNING branch.
        @StyleRes
        fun getTextAppearance(style: LegacyButtonStyle) = when (style)
        {
            // ACTION_LIVE shares its appearance with NAVIGATION, not with the other two action
            // styles.
            ACTION_SINGLE_PRIMARY -> 2131952314
            ACTION_SINGLE_SECONDARY -> 2131952314
            ACTION_LIVE -> 2131952297

            NAVIGATION -> 2131952297
            NAVIGATION_BOLD -> 2131952291

            // Most small variants and FILL_SPACE_NO_MARGINS share one appearance.
            // FILL_WHITE_G1_SMALL has its own, and FILL_NETWORK_NO_MARGINS falls to the default.
            FILL_NETWORK_SMALL -> 2131952338
            FILL_SPACE_SMALL -> 2131952338
            FILL_SPACE_NO_MARGINS -> 2131952338
            OUTLINE_NETWORK_SMALL -> 2131952338

            FILL_WHITE_SPACE_SMALL -> 2131952338
            FILL_WHITE_G1_SMALL -> 2131952323

            SEE_MORE -> 2131952312

            FILL_WARNING -> 2131952305

            PROFILE_PROMPT_SECONDARY -> 2131952309

            else -> 2131952305
        }

        // Themed styles draw text from the same source as their background: textOnButtonColor over
        // a filled button, and buttonTextOnWhiteBackground for white-filled or outline buttons.
        fun getTextColor(style: LegacyButtonStyle, themeData: ThemeData) = when (style)
        {
            FILL_NETWORK, FILL_NETWORK_SMALL, FILL_NETWORK_NO_MARGINS -> Network.current().theme.textOnButtonColor
            FILL_INTERMEDIATE -> Network.intermediate(true).theme.textOnButtonColor
            FILL_SPACE, FILL_SPACE_SMALL -> themeData.textOnButtonColor
            FILL_SPACE_NO_MARGINS -> themeData.textOnButtonColor
            FILL_CAUTION -> MNColor.white.ifDarkLight(MNColor.textOnCautionColor)
            FILL_WARNING -> MNColor.white.ifDarkLight(MNColor.textOnWarningColor)
            FILL_C25 -> MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
            FILL_WHITE_C12 -> MNColor.color_12.ifDarkLight(MNColor.textPrimaryColor)
            FILL_WHITE_C17 -> MNColor.color_17.ifDarkLight(MNColor.textPrimaryColor)
            FILL_WHITE_SPACE, FILL_WHITE_SPACE_SMALL -> themeData.buttonTextOnWhiteBackground
            FILL_WHITE_G1_SMALL -> MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
            FILL_WHITE_G4 -> MNColor.grey_4.ifDarkLight(MNColor.textTertiaryColor)
            FILL_GREY_4 -> MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
            FILL_GREY_5 -> MNColor.white.ifDarkLight(MNColor.textPrimaryColor)
            FILL_GREY_8 -> MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
            FILL_G8_G5 -> MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor)
            TRANSPARENT_GREY_5 -> MNColor.grey_5.ifDarkLight(MNColor.textPrimaryColor)

            OUTLINE_NETWORK, OUTLINE_NETWORK_SMALL -> Network.current().theme.buttonTextOnWhiteBackground.ifDarkLight(MNColor.textPrimaryColor)
            OUTLINE_INTERMEDIATE -> Network.intermediate(true).theme.buttonTextOnWhiteBackground
            OUTLINE_SPACE -> themeData.buttonTextOnWhiteBackground
            OUTLINE_WARNING -> MNColor.color_17.ifDarkLight(MNColor.textOnWarningColor)
            OUTLINE_G4 -> MNColor.grey_4.ifDarkLight(MNColor.textSecondaryColor)
            OUTLINE_G5 -> MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor)
            OUTLINE_G5_TEXT_G3 -> MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
            OUTLINE_G6 -> MNColor.grey_6.ifDarkLight(MNColor.textTertiaryColor)
            OUTLINE_G6_FILL -> MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor)
            TEXT_GREY_4 -> MNColor.grey_4.ifDarkLight(MNColor.textTertiaryColor)
            TEXT_GREY_3 -> MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
            // TEXT_SPACE has no background or stroke, so themeData.buttonColor appears only as its
            // text colour.
            TEXT_SPACE -> themeData.buttonColor

            LINK_DEFAULT -> MNColor.color_25.ifDarkLight(MNColor.textPrimaryColor)
            // LINK_NETWORK uses the current Network linkColor directly, with no ifDarkLight
            // pairing.
            LINK_NETWORK -> Network.current().theme.linkColor

            NAVIGATION -> MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
            // NAVIGATION_BOLD pairs with a colour built from a raw colour resource id through
            // fromColorRes. No other branch in this enum builds a colour that way.
            NAVIGATION_BOLD -> MNColor.grey_1.ifDarkLight(MNColor.fromColorRes(2131100658))
            ACTION_SINGLE_PRIMARY -> MNColor.grey_1.ifDarkLight(MNColor.textPrimaryColor)
            ACTION_SINGLE_SECONDARY -> MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
            ACTION_LIVE -> MNColor.grey_3.ifDarkLight(MNColor.textSecondaryColor)
            DISABLED -> MNColor.grey_5.ifDarkLight(MNColor.textTertiaryColor)

            SEE_MORE -> MNColor.grey_4.ifDarkLight(MNColor.textTertiaryColor)

            PROFILE_PROMPT_SECONDARY -> MNColor.white.ifDarkLight(MNColor.textInvertedColor)

            PARTICIPANT_BUTTON -> MNColor.white.ifDarkLight(MNColor.textInvertedColor)

            LIVE_BUTTON -> themeData.textOnButtonColor

            else -> PLACEHOLDER_COLOR
        }

        // Only the two single-action styles and SEE_MORE are all caps; ACTION_LIVE is not, despite
        // its ACTION prefix.
        fun isTextAllCaps(style: LegacyButtonStyle) = when (style) {
            ACTION_SINGLE_PRIMARY, ACTION_SINGLE_SECONDARY, SEE_MORE -> true
            else -> false
        }
    }
}

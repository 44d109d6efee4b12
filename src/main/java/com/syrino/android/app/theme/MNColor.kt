/*
 * Builds the light and dark semantic colour sets from a private grey scale plus StaticColors, and
 * makes the light set the default of LocalMNColors. It also renders swatch previews of both sets.
 * Both builders take the brand ThemeColors and store it unchanged in MNColors, whose
 * fillButtonTheme reads it. MNTheme chooses which builder to call from its dark flag.
 */
package com.syrino.android.app.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Grey scale, darkest first; dark mode mirrors it (the MNColor palette of the view system).
private val Grey1 = Color(0xFF1F1F23)
private val Grey3 = Color(0xFF5C5C66)
private val Grey4 = Color(0xFF85858F)
private val Grey6 = Color(0xFFD6D6DB)
private val Grey7 = Color(0xFFEBEBEF)
private val Grey8 = Color(0xFFF7F7F9)
/**
 * The dark steps pair with the light ones by number: where the light set uses GreyN, the dark set
 * uses DarkGreyN, so fields such as grey1 and text follow the mode.
 */
private val DarkGrey1 = Color(0xFFF2F2F4)
private val DarkGrey3 = Color(0xFFB3B3BC)
private val DarkGrey4 = Color(0xFF8C8C96)
private val DarkGrey6 = Color(0xFF3A3A40)
private val DarkGrey7 = Color(0xFF2A2A30)
private val DarkGrey8 = Color(0xFF18181C)

/**
 * Background and surface are both white. The warning, caution, success and on-image entries come
 * from StaticColors, so they are identical in the dark set.
 */
fun lightMNColors(theme: ThemeColors = ThemeColors()): MNColors = MNColors(
    isDark = false,
    theme = theme,
    background = StaticColors.white,
    surface = StaticColors.white,
    foreground = Grey1,
    foregroundSecondary = Grey3,
    text = Grey1,
    textPrimary = Grey1,
    textSecondary = Grey3,
    textTertiary = Grey4,
    textInverted = StaticColors.white,
    textInactive = Grey4,
    textWarning = StaticColors.warning,
    textOnWarning = StaticColors.white,
    textOnCaution = Grey1,
    textOnBadge = StaticColors.white,
    icon = Grey1,
    iconMuted = Grey4,
    iconOnImage = StaticColors.white,
    fill = Grey8,
    fillSecondary = Grey7,
    fillInverted = Grey1,
    fillSelected = Grey6,
    fillWarning = StaticColors.warning,
    fillCaution = StaticColors.caution,
    fillSuccess = StaticColors.success,
    fillOnImageEmphasis = StaticColors.blackAlpha80,
    border = Grey6,
    grey1 = Grey1,
)

/**
 * Background is pure black while surface reuses the light scale's Grey1, so surfaces sit one step
 * above the background. textInverted and textOnCaution are Grey1 here as well.
 */
fun darkMNColors(theme: ThemeColors = ThemeColors()): MNColors = MNColors(
    isDark = true,
    theme = theme,
    background = StaticColors.black,
    surface = Grey1,
    foreground = DarkGrey1,
    foregroundSecondary = DarkGrey3,
    text = DarkGrey1,
    textPrimary = DarkGrey1,
    textSecondary = DarkGrey3,
    textTertiary = DarkGrey4,
    textInverted = Grey1,
    textInactive = DarkGrey4,
    textWarning = StaticColors.warning,
    textOnWarning = StaticColors.white,
    textOnCaution = Grey1,
    textOnBadge = StaticColors.white,
    icon = DarkGrey1,
    iconMuted = DarkGrey4,
    iconOnImage = StaticColors.white,
    fill = DarkGrey8,
    fillSecondary = DarkGrey7,
    fillInverted = DarkGrey1,
    fillSelected = DarkGrey6,
    fillWarning = StaticColors.warning,
    fillCaution = StaticColors.caution,
    fillSuccess = StaticColors.success,
    fillOnImageEmphasis = StaticColors.blackAlpha80,
    border = DarkGrey6,
    grey1 = DarkGrey1,
)

/** Static: a colour set changes only with the mode or the theme, which recomposes the subtree anyway. */
val LocalMNColors = staticCompositionLocalOf { lightMNColors() }

/**
 * Draws one row per pair: a 24dp box filled with the colour, then its name in textColor at 12sp.
 * The default Grey1 text reads on light backgrounds.
 */
@Composable
private fun ColorSwatchList(colors: List<Pair<String, Color>>, textColor: Color = Grey1)
{
    Column(verticalArrangement = Arrangement.spacedBy(4.dp), modifier = Modifier.padding(8.dp)) {
        for ((name, color) in colors) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(24.dp).background(color))
                Text(text = name, color = textColor, fontSize = 12.sp, modifier = Modifier.padding(start = 8.dp))
            }
        }
    }
}

/**
 * A subset of the set's fields, in display order. fillButtonTheme comes from theme, so with the
 * default ThemeColors it shows FALLBACK_BUTTON_COLOR.
 */
private fun MNColors.swatches(): List<Pair<String, Color>> = listOf(
    "background" to background, "surface" to surface, "foreground" to foreground,
    "text" to text, "textSecondary" to textSecondary, "textTertiary" to textTertiary,
    "icon" to icon, "iconMuted" to iconMuted, "fill" to fill, "fillSecondary" to fillSecondary,
    "fillSelected" to fillSelected, "fillWarning" to fillWarning, "fillCaution" to fillCaution,
    "fillSuccess" to fillSuccess, "fillButtonTheme" to fillButtonTheme, "border" to border,
)

/** Design preview of the static colours. */
@Composable
fun StaticColorsPreview()
{
    ColorSwatchList(StaticColors.all)
}

/** Design preview of the semantic colours, light set beside dark set. */
@Composable
fun SemanticColorsPreview()
{
    // Each set sits on its own background, with text from its own scale (DarkGrey1 on black), so
    // the names stay readable.
    Row {
        Box(Modifier.background(StaticColors.white)) { ColorSwatchList(lightMNColors().swatches(), Grey1) }
        Box(Modifier.background(StaticColors.black)) { ColorSwatchList(darkMNColors().swatches(), DarkGrey1) }
    }
}

package com.syrino.android.app.theme

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Typography tokens: the app's text styles by role.
 *
 * The `*Bold` and `*ExtraBold` variants copy their base style and change only the font weight.
 */
data class MNTypography(
    // ── Display ──────────────────────────────────────────────────────────
    /** Black 26/34 */
    val display: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Black,
        fontSize = 26.sp,
        lineHeight = 34.sp
    ),

    // ── Headings ─────────────────────────────────────────────────────────
    // The `*Contrast` styles use the size of their base heading in Light weight.
    /** Black 24/32 */
    val heading1: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Black,
        fontSize = 24.sp,
        lineHeight = 32.sp
    ),
    /** Black 22/29 */
    val heading2: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Black,
        fontSize = 22.sp,
        lineHeight = 29.sp
    ),
    /** ExtraBold 20/26 */
    val heading3: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.ExtraBold,
        fontSize = 20.sp,
        lineHeight = 26.sp
    ),
    /** Light 20/26 */
    val heading3Contrast: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Light,
        fontSize = 20.sp,
        lineHeight = 26.sp
    ),
    /** ExtraBold 18/24 */
    val heading4: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.ExtraBold,
        fontSize = 18.sp,
        lineHeight = 24.sp
    ),
    /** ExtraBold 16/21 */
    val heading5: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.ExtraBold,
        fontSize = 16.sp,
        lineHeight = 21.sp
    ),
    /** Light 16/21 */
    val heading5Contrast: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Light,
        fontSize = 16.sp,
        lineHeight = 21.sp
    ),
    /** Bold 16/21 */
    val titleMedium: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Bold,
        fontSize = 16.sp,
        lineHeight = 21.sp
    ),

    // ── Labels ───────────────────────────────────────────────────────────
    /** Medium 16/20 */
    val labelLarge: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 16.sp,
        lineHeight = 20.sp
    ),
    /** Bold variant of labelLarge */
    val labelLargeBold: MNTextStyle = labelLarge.copy(style = labelLarge.style.copy(fontWeight = FontWeight.Bold)),
    /** Black variant of labelLarge */
    val labelLargeExtraBold: MNTextStyle = labelLarge.copy(style = labelLarge.style.copy(fontWeight = FontWeight.Black)),
    /** Medium 14/16 */
    val labelMedium: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 14.sp,
        lineHeight = 16.sp
    ),
    val labelMediumBold: MNTextStyle = labelMedium.copy(style = labelMedium.style.copy(fontWeight = FontWeight.Bold)),
    val labelMediumExtraBold: MNTextStyle = labelMedium.copy(style = labelMedium.style.copy(fontWeight = FontWeight.Black)),
    /** Medium 12/16 */
    val labelSmall: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Medium,
        fontSize = 12.sp,
        lineHeight = 16.sp
    ),
    val labelSmallBold: MNTextStyle = labelSmall.copy(style = labelSmall.style.copy(fontWeight = FontWeight.Bold)),
    val labelSmallExtraBold: MNTextStyle = labelSmall.copy(style = labelSmall.style.copy(fontWeight = FontWeight.Black)),

    // ── Body ─────────────────────────────────────────────────────────────
    /** Normal 17/25 */
    val body: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 17.sp,
        lineHeight = 25.sp
    ),
    /** Bold variant of body */
    val bodyBold: MNTextStyle = body.copy(style = body.style.copy(fontWeight = FontWeight.Bold)),
    /** Input value text: body in Medium with line height 22 */
    val bodyInput: MNTextStyle = body.copy(
        style = body.style.copy(
            fontWeight = FontWeight.Medium,
            lineHeight = 22.sp
        )
    ),
    /** Normal 15/22 */
    val bodySmall: MNTextStyle = MNTextStyle(
        fontWeight = FontWeight.Normal,
        fontSize = 15.sp,
        lineHeight = 22.sp
    ),
    /** Bold variant of bodySmall */
    val bodySmallBold: MNTextStyle = bodySmall.copy(style = bodySmall.style.copy(fontWeight = FontWeight.Bold)),
)

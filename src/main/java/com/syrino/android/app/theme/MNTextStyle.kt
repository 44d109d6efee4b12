/*
 * Pairs a Compose TextStyle with an all-caps flag and returns new instances that each change one
 * style attribute.
 */
package com.syrino.android.app.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp
import com.syrino.android.data.constants.FontWeights

data class MNTextStyle(
    val style: TextStyle,
    val isAllCaps: Boolean = false,
) {
    /**
     * Builds the TextStyle with the EncodeSans family and leaves isAllCaps false; letterSpacing is
     * 0 sp unless given.
     */
    constructor(
        fontWeight: FontWeight,
        fontSize: TextUnit,
        lineHeight: TextUnit,
        letterSpacing: TextUnit = 0.sp,
    ) : this(
        style = TextStyle(
            fontSize = fontSize,
            fontWeight = fontWeight,
            fontFamily = EncodeSans,
            letterSpacing = letterSpacing,
            lineHeight = lineHeight
        )
    )

    /**
     * Like the other copy helpers, this keeps isAllCaps and every other style attribute and leaves
     * this instance unchanged.
     */
    fun copyWithAlignment(alignment: TextAlign): MNTextStyle {
        return copy(style = style.copy(textAlign = alignment))
    }

    fun copyWithColor(color: Color): MNTextStyle {
        return copy(style = style.copy(color = color))
    }

    /**
     * Converts the FontWeights value through its fontWeight property before replacing the weight.
     */
    fun copyWithWeight(fontWeight: FontWeights): MNTextStyle {
        return copy(style = style.copy(fontWeight = fontWeight.fontWeight))
    }
}

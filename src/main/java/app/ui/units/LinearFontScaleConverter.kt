/*
 * Converts linearly by one factor: with fontScale 2, 10 dp gives 5 sp.
 */
package app.ui.units;

import androidx.compose.ui.unit.fontscaling.FontScaleConverter;

data class LinearFontScaleConverter(val fontScale: Float) : FontScaleConverter {
    override fun convertDpToSp(dp: Float) = dp / fontScale
    override fun convertSpToDp(sp: Float) = sp * fontScale
}

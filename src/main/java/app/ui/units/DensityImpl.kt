/*
 * Compose Density as a plain data value of density and font scale.
 */
package app.ui.units;

import androidx.compose.ui.unit.Density;

data class DensityImpl(
    override val density: Float,
    override val fontScale: Float
) : Density

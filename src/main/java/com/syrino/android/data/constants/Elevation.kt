/*
 * Maps five elevation levels, from none to very high, to the dimension resource IDs kept in
 * dimensionResId.
 */
package com.syrino.android.data.constants

import com.syrino.android.R

enum class Elevation(val dimensionResId: Int) {
    NO_ELEVATION(R.dimen.elevation_none),
    LOW_ELEVATION(R.dimen.elevation_low),
    MEDIUM_ELEVATION(R.dimen.elevation_medium),
    HIGH_ELEVATION(R.dimen.elevation_high),
    VERY_HIGH_ELEVATION(R.dimen.elevation_very_high)
}

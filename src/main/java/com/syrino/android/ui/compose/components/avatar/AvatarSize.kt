/*
 * Defines one shared avatar size scale in which each constant bundles the same-named
 * SingleAvatarSize, BiAvatarSize and TriAvatarSize, so one choice sizes every avatar layout alike;
 * getMaxArea then reports the largest footprint among the three.
 */
package com.syrino.android.ui.compose.components.avatar

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import com.syrino.android.ui.compose.components.avatar.bi.BiAvatarSize
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarSize
import com.syrino.android.ui.compose.components.avatar.tri.TriAvatarSize

@Immutable
enum class AvatarSize(
    val singleAvatarSize: SingleAvatarSize,
    val biAvatarSize: BiAvatarSize,
    val triAvatarSize: TriAvatarSize,
) {
    /**
     * Each entry maps to the identically named constant in all three size enums, so adding a size
     * means adding it to each of them too.
     */
    NANO(
        singleAvatarSize = SingleAvatarSize.NANO,
        biAvatarSize = BiAvatarSize.NANO,
        triAvatarSize = TriAvatarSize.NANO
    ),
    MICRO(
        singleAvatarSize = SingleAvatarSize.MICRO,
        biAvatarSize = BiAvatarSize.MICRO,
        triAvatarSize = TriAvatarSize.MICRO
    ),
    TINY(
        singleAvatarSize = SingleAvatarSize.TINY,
        biAvatarSize = BiAvatarSize.TINY,
        triAvatarSize = TriAvatarSize.TINY
    ),
    SMALL(
        singleAvatarSize = SingleAvatarSize.SMALL,
        biAvatarSize = BiAvatarSize.SMALL,
        triAvatarSize = TriAvatarSize.SMALL
    ),
    MEDIUM(
        singleAvatarSize = SingleAvatarSize.MEDIUM,
        biAvatarSize = BiAvatarSize.MEDIUM,
        triAvatarSize = TriAvatarSize.MEDIUM
    ),
    LARGE(
        singleAvatarSize = SingleAvatarSize.LARGE,
        biAvatarSize = BiAvatarSize.LARGE,
        triAvatarSize = TriAvatarSize.LARGE
    ),
    HUGE(
        singleAvatarSize = SingleAvatarSize.HUGE,
        biAvatarSize = BiAvatarSize.HUGE,
        triAvatarSize = TriAvatarSize.HUGE
    ),
    GIGANTIC(
        singleAvatarSize = SingleAvatarSize.GIGANTIC,
        biAvatarSize = BiAvatarSize.GIGANTIC,
        triAvatarSize = TriAvatarSize.GIGANTIC
    );

    /**
     * Will return the max area of the avatar size
     */
    fun getMaxArea(): Dp {
        // Compares the three Dp values and returns the largest; for example, with a diameter of
        // 40.dp and totals of 44.dp and 48.dp it returns 48.dp, the space needed to fit any of the
        // three layouts.
        return maxOf(
            singleAvatarSize.diameter,
            biAvatarSize.totalSize,
            triAvatarSize.totalSize
        )
    }
}

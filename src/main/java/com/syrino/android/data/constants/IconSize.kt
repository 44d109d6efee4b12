/*
 * Maps named icon sizes to dimension resources and converts numeric sizes or badge sizes into an
 * IconSize. A caller picks an entry, either directly or through one of the companion mappers, then
 * resolves its pixel value against a View with getDimenFromIconSize.
 */
package com.syrino.android.data.constants

import android.view.View
import androidx.annotation.DimenRes
import androidx.annotation.Dimension
import com.syrino.android.R
import com.syrino.android.extensions.resolveDimen
import kotlin.jvm.JvmOverloads

/**
 * Each entry's number matches the number in its dimension resource name, for example SIZE_24 uses
 * R.dimen.icon_size_24.
 */
enum class IconSize(@DimenRes val sizeDimenRes: Int) {
    SIZE_4(R.dimen.icon_size_4),
    SIZE_8(R.dimen.icon_size_8),
    SIZE_10(R.dimen.icon_size_10),
    SIZE_12(R.dimen.icon_size_12),
    SIZE_16(R.dimen.icon_size_16),
    SIZE_20(R.dimen.icon_size_20),
    SIZE_24(R.dimen.icon_size_24),
    SIZE_30(R.dimen.icon_size_30),
    SIZE_32(R.dimen.icon_size_32),
    SIZE_40(R.dimen.icon_size_40),
    SIZE_48(R.dimen.icon_size_48),
    SIZE_56(R.dimen.icon_size_56),
    SIZE_64(R.dimen.icon_size_64),
    SIZE_78(R.dimen.icon_size_78),
    SIZE_90(R.dimen.icon_size_90),
    SIZE_96(R.dimen.icon_size_96),
    SIZE_128(R.dimen.icon_size_128),
    SIZE_192(R.dimen.icon_size_192),
    SIZE_208(R.dimen.icon_size_208);

    /**
     * Resolves the entry's dimension resource through the View's resolveDimen extension, so the
     * value follows that view's resources.
     */
    @Dimension
    fun getDimenFromIconSize(viewContext: View) = viewContext.resolveDimen(this.sizeDimenRes)

    companion object {
        @Dimension
        @Deprecated(message = "Use the non static getDimenFromIconSize")
        fun getDimenFromIconSize(viewContext: View, iconSize: IconSize): Int {
            return viewContext.resolveDimen(iconSize.sizeDimenRes)
        }

        // Only 10, 16, 24, 32, 40 and 48 are recognised. Any other number, for example 20, returns
        // defaultValue, even though SIZE_20 exists.
        fun getIconSizeFromSpinnerSize(
            spinnerSize: Int,
            defaultValue: IconSize,
        ): IconSize {
            return when (spinnerSize) {
                10 -> SIZE_10
                16 -> SIZE_16
                24 -> SIZE_24
                32 -> SIZE_32
                40 -> SIZE_40
                48 -> SIZE_48
                else -> defaultValue
            }
        }

        // Covers the entries listed below, so a value such as 20 or 30 returns defaultValue even
        // though SIZE_20 and SIZE_30 exist. A negative or zero input also returns defaultValue.
        fun getIconSizeFromCustomIconSize(
            customIconSize: Int,
            defaultValue: IconSize,
        ): IconSize {
            return when (customIconSize) {
                4 -> SIZE_4
                8 -> SIZE_8
                10 -> SIZE_10
                12 -> SIZE_12
                16 -> SIZE_16
                24 -> SIZE_24
                32 -> SIZE_32
                40 -> SIZE_40
                48 -> SIZE_48
                56 -> SIZE_56
                64 -> SIZE_64
                78 -> SIZE_78
                90 -> SIZE_90
                96 -> SIZE_96
                128 -> SIZE_128
                192 -> SIZE_192
                208 -> SIZE_208
                else -> defaultValue
            }
        }

        // @JvmOverloads also gives Java callers a one-argument form with removePadding set to
        // false. For TINY through LARGE, removePadding moves up one size, for example SMALL gives
        // SIZE_16 normally and SIZE_24 without padding. MICRO ignores the flag. The when has no
        // else branch, so adding a BadgeSize value stops this compiling until a branch is added.
        @JvmOverloads
        fun getIconSizeForIconOnlyBadge(
            badgeSize: BadgeSize,
            removePadding: Boolean = false,
        ): IconSize {
            return when (badgeSize) {
                BadgeSize.MICRO -> SIZE_16
                BadgeSize.TINY -> {
                    if (removePadding) {
                        SIZE_16
                    } else {
                        SIZE_10
                    }
                }
                BadgeSize.SMALL -> {
                    if (removePadding) {
                        SIZE_24
                    } else {
                        SIZE_16
                    }
                }
                BadgeSize.MEDIUM -> {
                    if (removePadding) {
                        SIZE_32
                    } else {
                        SIZE_24
                    }
                }
                BadgeSize.LARGE -> {
                    if (removePadding) {
                        SIZE_40
                    } else {
                        SIZE_32
                    }
                }
            }
        }
    }
}

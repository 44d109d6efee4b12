package com.syrino.android.features.web3.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/** Colours of one wallet row in a [WalletsListComposite]. */
interface WalletListItemStyle {
    fun computeBackgroundColor(theme: ThemeData): MNColor
    fun computeProviderNameColor(theme: ThemeData): MNColor
    fun computeAddressTextColor(theme: ThemeData): MNColor

    /** A row on the app's own surface. */
    object Default : WalletListItemStyle {
        override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.surfaceColor
        override fun computeProviderNameColor(theme: ThemeData): MNColor = MNColor.textPrimaryColor
        override fun computeAddressTextColor(theme: ThemeData): MNColor = MNColor.textSecondaryColor
    }

    /** A row on a dark (header coloured) screen: a translucent card with light text. */
    object OnDark : WalletListItemStyle {
        override fun computeBackgroundColor(theme: ThemeData): MNColor = MNColor.white_alpha10
        override fun computeProviderNameColor(theme: ThemeData): MNColor = MNColor.white
        override fun computeAddressTextColor(theme: ThemeData): MNColor = MNColor.white_alpha80
    }
}

package com.syrino.android.features.web3.components

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.json.ThemeData

/** Colours of a [WalletsListComposite]: its intro text and the style handed to each row. */
interface WalletsListStyle {
    fun computeIntroTextColor(theme: ThemeData): MNColor
    fun getWalletListItemStyle(theme: ThemeData): WalletListItemStyle

    object Default : WalletsListStyle {
        override fun computeIntroTextColor(theme: ThemeData): MNColor = MNColor.textSecondaryColor
        override fun getWalletListItemStyle(theme: ThemeData): WalletListItemStyle = WalletListItemStyle.Default
    }

    /** On a screen painted in the network's header colour; text follows the header's lightness. */
    object OnHeader : WalletsListStyle {
        override fun computeIntroTextColor(theme: ThemeData): MNColor = theme.textOnHeaderColor
        override fun getWalletListItemStyle(theme: ThemeData): WalletListItemStyle =
            if (theme.isHeaderColorLight) WalletListItemStyle.Default else WalletListItemStyle.OnDark
    }
}

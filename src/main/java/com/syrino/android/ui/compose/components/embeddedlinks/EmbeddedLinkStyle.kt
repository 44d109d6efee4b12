package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.data.constants.EmbeddedLinkSizes

/** How an embedded link card is drawn: its size class and the type of its title and subtitle. */
interface EmbeddedLinkStyle {
    val sizes: EmbeddedLinkSizes

    @Composable
    fun resolveTypographyTitle(): MNTextStyle

    @Composable
    fun resolveTypographySubtitle(): MNTextStyle
}

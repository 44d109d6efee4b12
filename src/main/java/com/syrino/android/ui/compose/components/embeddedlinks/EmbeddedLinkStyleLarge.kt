/*
 * Defines the large embedded-link style, combining the LARGE size constants with title and
 * subtitle text styles taken from the theme.
 */
package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import com.syrino.android.app.theme.LocalMNTypography
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.data.constants.EmbeddedLinkSizes

@Immutable
open class EmbeddedLinkStyleLarge : EmbeddedLinkStyle {
    override val sizes = EmbeddedLinkSizes.LARGE

    /**
     * Reads heading4 from LocalMNTypography, so this can only be called during composition and
     * follows whichever theme is currently provided.
     */
    @Composable
    override fun resolveTypographyTitle(): MNTextStyle = LocalMNTypography.current.heading4

    @Composable
    override fun resolveTypographySubtitle(): MNTextStyle = LocalMNTypography.current.labelLarge
}

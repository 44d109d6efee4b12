/*
 * Defines the small embedded-link style, combining the SMALL size constants with a bold medium
 * label for titles and labelSmall for subtitles.
 */
package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import com.syrino.android.app.theme.LocalMNTypography
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.data.constants.EmbeddedLinkSizes

@Immutable
open class EmbeddedLinkStyleSmall : EmbeddedLinkStyle{
    override val sizes = EmbeddedLinkSizes.SMALL

    @Composable
    override fun resolveTypographyTitle(): MNTextStyle = LocalMNTypography.current.labelMediumBold

    @Composable
    override fun resolveTypographySubtitle(): MNTextStyle = LocalMNTypography.current.labelSmall
}

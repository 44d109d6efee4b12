/*
 * Defines the medium embedded-link style, combining the MEDIUM size constants with heading5 titles
 * and labelMedium subtitles from the theme.
 */
package com.syrino.android.ui.compose.components.embeddedlinks

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import com.syrino.android.app.theme.LocalMNTypography
import com.syrino.android.app.theme.MNTextStyle
import com.syrino.android.data.constants.EmbeddedLinkSizes

@Immutable
open class EmbeddedLinkStyleMedium : EmbeddedLinkStyle{
    override val sizes = EmbeddedLinkSizes.MEDIUM

    /**
     * Both resolvers are composable because they read LocalMNTypography, so callers get the
     * typography of the nearest provided theme.
     */
    @Composable
    override fun resolveTypographyTitle(): MNTextStyle = LocalMNTypography.current.heading5

    @Composable
    override fun resolveTypographySubtitle(): MNTextStyle = LocalMNTypography.current.labelMedium
}

/*
 * Renders a collection as an embedded link. The caller's style is wrapped in a scope and passed to
 * the shared EmbeddedLinkLayout, whose content slot shows an avatar stack built from the model.
 */
package com.syrino.android.ui.compose.components.embeddedlinks.collection

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syrino.android.ui.compose.components.avatar.TemporaryAvatarComponent
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkLayout
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkScopeImpl
import com.syrino.android.ui.compose.components.embeddedlinks.EmbeddedLinkStyle

@Composable
fun CollectionEmbeddedLinkComponent(
    model: CollectionEmbeddedLinkModel,
    style: EmbeddedLinkStyle,
    modifier: Modifier = Modifier
) {
    // A new EmbeddedLinkScopeImpl is built from the style on each recomposition; the trailing
    // positional null fills the layout's fourth parameter.
    EmbeddedLinkLayout(
        scope = EmbeddedLinkScopeImpl(style),
        modifier = modifier,
        content = {
            AvatarStack(model)
        },
        null
    )
}

@Composable
fun AvatarStack(model: CollectionEmbeddedLinkModel) {
    // Passes the model's avatarUrls converted to text, a 24 dp value and 8 dp of bottom padding.
    TemporaryAvatarComponent(
        model.avatarUrls.toString(),
        24.dp,
        Modifier.padding(bottom = 8.dp)
    )
}

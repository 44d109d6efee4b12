package com.syrino.android.features.drawer.components.links

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.space.CustomLinkData
import com.syrino.android.extensions.toMNString
import com.syrino.android.features.drawer.components.DrawerText

/** What a tap on a link row does; the drawer that draws the rows provides it. */
val LocalLinkClick = staticCompositionLocalOf<(CustomLinkData) -> Unit> { {} }

/** A link a host added to the network's navigation; a tap hands it to [LocalLinkClick]. */
@Composable
fun LinkItem(link: CustomLinkData, modifier: Modifier = Modifier) {
    val onClick = LocalLinkClick.current
    DrawerText(
        link.title.ifBlank { link.url }.toMNString(),
        modifier
            .clickable { onClick(link) }
            .padding(MNTheme.spaces.spacing100),
        style = MNTheme.typography.body,
    )
}

/** The rows of the network's custom links, each drawn with [modifier]; links without an address are left out. */
fun LazyListScope.linkItems(links: List<CustomLinkData>, modifier: Modifier = Modifier) {
    items(links.filterNot { it.isEmpty() }, key = { "link-${it.id}" }) { LinkItem(it, modifier) }
}

package com.syrino.android.features.drawer.components.globalfeature

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.drawer.components.DrawerText
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature

/** A network-wide feature in the navigation drawer (the member list, the events ...). */
class GlobalFeatureItemState(
    val feature: OwnableSpaceFeature,
    val title: MNString,
    /** The feature is the one on screen. */
    val isSelected: Boolean,
    val onClick: () -> Unit,
)

/** One feature's row; the feature on screen is drawn in the link colour. */
@Composable
fun GlobalFeatureItem(state: GlobalFeatureItemState, modifier: Modifier = Modifier) {
    DrawerText(
        state.title,
        modifier
            .fillMaxWidth()
            .clickable(onClick = state.onClick)
            .padding(MNTheme.spaces.spacing100),
        style = MNTheme.typography.body,
        color = if (state.isSelected) MNTheme.colors.theme.linkColor else MNTheme.colors.text,
    )
}

/** The title over the network-wide features. */
@Composable
fun GlobalFeatureHeader(modifier: Modifier = Modifier) {
    DrawerText(MNString.fromStringRes(R.string.drawer_global_features_title), modifier.padding(MNTheme.spaces.spacing100))
}

/** The rows of the network-wide features, one per feature. */
fun LazyListScope.globalFeatureItems(features: List<GlobalFeatureItemState>) {
    items(features, key = { "feature-${it.feature.name}" }) { GlobalFeatureItem(it) }
}

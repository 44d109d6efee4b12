/*
 * Draws an ActionBarComponent built from a default ActionBarModel inside a full-width box filled
 * with the theme's fill colour.
 */
package app.ui.bindings2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponent
import com.syrino.android.features.feed.compose.actionbar.ActionBarModel
import app.ui.compose.ComposeModifierHelper

@Composable
fun ActionBarPreviewComposable() {
    // background is chained after the themed full-width modifier, so the fill spans the whole
    // width, and the action bar sits at the top start of the box.
    Box(modifier = ComposeModifierHelper.themedModifier(MNTheme, Modifier.fillMaxWidth()).background(MNTheme.colors.fill), contentAlignment = Alignment.TopStart) {
        // The model's defaults are no-op click handlers.
        val model = ActionBarModel()
        ActionBarComponent(model)
    }
}

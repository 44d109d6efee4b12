/*
 * Draws one action bar whose react and comment actions are both enabled, wrapped in a Box that
 * spans the full width, carries a themed fill background and pins its content top-start; it takes
 * no parameters and holds no state.
 */
package app.ui.bindings2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.ui.compose.ComposeModifierHelper
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.feed.compose.actionbar.ActionBarComponent
import com.syrino.android.features.feed.compose.actionbar.ActionBarModel

@Composable
fun ActionBarPreviewLambda3() {
    val modifier = Modifier.fillMaxWidth()
    val contentAlignment = Alignment.TopStart
    // MNTheme and the full-width modifier go through themedModifier first, and the fill background
    // is then added to the modifier that call returns.
    Box(
        modifier = ComposeModifierHelper.themedModifier(MNTheme, modifier)
            .background(MNTheme.colors.fill),
        contentAlignment = contentAlignment
    ) {
        // With canReact and canComment both true and both handlers empty, the bar shows both
        // actions but tapping them does nothing.
        ActionBarComponent(
            ActionBarModel(
                canReact = true,
                canComment = true,
                onReactClick = {},
                onCommentClick = {}
            )
        )
    }
}

/*
 * Renders a single action bar with reacting and commenting both enabled, inside a full-width Box
 * with a themed fill background and top-start alignment; nothing is passed in and no state is
 * kept.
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
fun ActionBarPreviewLambda2() {
    val modifier = Modifier.fillMaxWidth()
    val contentAlignment = Alignment.TopStart
    // The background is chained after the result of themedModifier, so it is drawn on whatever
    // modifier that helper returns for MNTheme and the full-width base.
    Box(
        modifier = ComposeModifierHelper.themedModifier(MNTheme, modifier)
            .background(MNTheme.colors.fill),
        contentAlignment = contentAlignment
    ) {
        // Both click callbacks are empty lambdas, so taps on react or comment change nothing here.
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

/*
 * Renders four BottomWebNavBar instances stacked top to bottom in a full-width column on the theme
 * surface color, one for each combination of the model's two Boolean arguments. Each model gets
 * four callbacks, taken from LambdaFunction or MiscActionFunction case indices. Each callback is
 * created once and kept across recompositions by remember.
 */
package app.lambdas2

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.lambdas.LambdaFunction
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.webui.compose.BottomWebNavBar
import com.syrino.android.features.webui.compose.BottomWebNavBarModel

/**
 * Shows the bottom web navigation bar in all four flag combinations.
 */
@Composable
fun BottomWebNavBarComposable() {
  Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxWidth().background(MNTheme.colors.surface)) {
// MiscActionFunction cases 10 to 12 only return Unit, so the first callback here is the only one
// that comes from LambdaFunction.
BottomWebNavBar(BottomWebNavBarModel(true, true, remember { LambdaFunction(27) }, remember { MiscActionFunction(10) }, remember { MiscActionFunction(11) }, remember { MiscActionFunction(12) }))
BottomWebNavBar(BottomWebNavBarModel(true, false, remember { LambdaFunction(28) }, remember { LambdaFunction(29) }, remember { MiscActionFunction(0) }, remember { MiscActionFunction(1) }))
// Both bars with a false first flag use only MiscActionFunction cases 2 to 9. All of those return
// Unit, so invoking them has no effect.
BottomWebNavBar(BottomWebNavBarModel(false, true, remember { MiscActionFunction(2) }, remember { MiscActionFunction(3) }, remember { MiscActionFunction(4) }, remember { MiscActionFunction(5) }))
BottomWebNavBar(BottomWebNavBarModel(false, false, remember { MiscActionFunction(6) }, remember { MiscActionFunction(7) }, remember { MiscActionFunction(8) }, remember { MiscActionFunction(9) }))
  }
}

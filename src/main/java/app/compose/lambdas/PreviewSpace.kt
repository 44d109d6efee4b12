package app.compose.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.theme.MNTheme

/** The gaps of the table-of-contents previews, taken from the theme's spacings. */
class PreviewSpace(val small: Dp, val medium: Dp)

/** small is the theme's spacing100 (8 dp), medium its spacing200 (16 dp). */
val MNTheme.space: PreviewSpace
    @Composable
    get() = PreviewSpace(small = spaces.spacing100, medium = spaces.spacing200)

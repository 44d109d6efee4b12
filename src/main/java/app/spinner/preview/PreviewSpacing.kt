package app.spinner.preview

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import com.syrino.android.app.theme.MNTheme

/** The gaps of the spinner preview grid, taken from the theme's spacings. */
class PreviewSpacing(val small: Dp, val medium: Dp)

/** small is the theme's spacing100 (8 dp), medium its spacing200 (16 dp). */
val MNTheme.spacing: PreviewSpacing
    @Composable
    get() = PreviewSpacing(small = spaces.spacing100, medium = spaces.spacing200)

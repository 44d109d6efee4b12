package themearrangements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

/** Rows or columns spaced by the theme's standard gap (spacing100). */
@Composable
fun Arrangement.themeSpacing(): Arrangement.HorizontalOrVertical = spacedBy(MNTheme.spaces.spacing100)

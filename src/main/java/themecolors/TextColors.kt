package themecolors

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.theme.MNTheme

/** The colour of running text in the current theme. */
@Composable
fun MNTheme.bodyTextColor(): Color = colors.text

/** The colour of headings in the current theme. */
@Composable
fun MNTheme.headingTextColor(): Color = colors.textPrimary

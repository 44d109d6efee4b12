package thememodifiers

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme

/** Pads the content on every side by the theme's screen margin (spacing200). */
@Composable
fun Modifier.themePadding(): Modifier = padding(MNTheme.spaces.spacing200)

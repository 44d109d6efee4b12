/*
 * Fills a lazy grid cell with an empty gap whose height is the theme's spacing200.
 */
package features.course.tableofcontents

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.syrino.android.app.theme.MNTheme

@Composable
fun LazyGridItemScope.TableOfContentsSpacerItem() {
    Spacer(modifier = Modifier.height(MNTheme.spaces.spacing200))
}

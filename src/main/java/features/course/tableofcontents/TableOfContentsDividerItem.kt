/*
 * Draws a thin horizontal rule as a lazy grid cell, using the theme's border color and spacing100
 * of vertical padding.
 */
package features.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.syrino.android.app.theme.MNTheme

@Composable
fun LazyGridItemScope.TableOfContentsDividerItem() {
    // The padding sits outside the line, so the cell is 1.dp plus twice spacing100 tall.
    Divider(
        modifier = Modifier.padding(vertical = MNTheme.spaces.spacing100),
        color = MNTheme.colors.border,
        thickness = 1.dp,
    )
}

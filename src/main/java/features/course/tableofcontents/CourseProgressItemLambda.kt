/*
 * Renders the course progress card as a lazy-grid cell from a model captured at construction; the
 * grid builder in this package places it first, ahead of the no-content card and the contents
 * entries.
 */
package features.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel

/**
 * Helper lambda to render CourseProgressCard in grid layout with top padding
 */
class CourseProgressItemLambda(
    private val progressModel: CourseProgressModel
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // Only top padding is applied; the gap below the card comes from the separate spacer item
        // that the grid builder adds when contents follow.
        val modifier = Modifier.padding(top = MNTheme.spaces.spacing150)
        CourseProgressComponent(progressModel, modifier)
    }
}

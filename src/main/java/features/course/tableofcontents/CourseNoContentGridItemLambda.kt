/*
 * Renders the course no-content card inside a lazy-grid cell; the model is fixed at construction,
 * so every invocation draws the same card.
 */
package features.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseNoContentComponent
import com.syrino.android.features.course.compose.models.CourseNoContentModel

/**
 * Helper lambda to render CourseNoContentCard in grid layout with padding
 */
class CourseNoContentGridItemLambda(
    private val noContentModel: CourseNoContentModel
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope) {
        // Vertical padding puts the same theme spacing above and below the card, unlike the
        // top-only padding on the progress card.
        val modifier = Modifier.padding(vertical = MNTheme.spaces.spacing200)
        CourseNoContentComponent(noContentModel, modifier)
    }
}

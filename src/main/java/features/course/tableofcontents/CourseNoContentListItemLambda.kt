/*
 * Renders the course no-content card inside a lazy-list item; the model is fixed at construction,
 * so every invocation draws the same card.
 */
package features.course.tableofcontents

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseNoContentComponent
import com.syrino.android.features.course.compose.models.CourseNoContentModel

/**
 * Helper lambda to render CourseNoContentCard in list layout with padding
 */
class CourseNoContentListItemLambda(
    private val noContentModel: CourseNoContentModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // Vertical padding puts equal theme spacing above and below the card, matching the grid
        // variant so both layouts space it alike.
        val modifier = Modifier.padding(vertical = MNTheme.spaces.spacing200)
        CourseNoContentComponent(noContentModel, modifier)
    }
}

package courseprogress

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel

/**
 * The course progress card as the first row of a table of contents list. [kind] 2 is the list
 * (the card spaced from the rows below it); any other kind is the card alone.
 */
class CourseProgressContent(
    private val progressModel: CourseProgressModel,
    private val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        val modifier = if (kind == 2) Modifier.padding(bottom = MNTheme.spaces.spacing150) else Modifier
        CourseProgressComponent(progressModel, modifier)
    }
}

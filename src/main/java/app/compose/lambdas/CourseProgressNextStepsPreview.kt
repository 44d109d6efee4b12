/*
 * Previews CourseProgressComponent in the no-image case: imageUrl is null and progress is 0.6.
 */
package app.compose.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.compose.components.CourseProgressComponent
import com.syrino.android.features.course.compose.models.CourseProgressModel

@Preview(showBackground = true)
@Composable
private fun CourseProgressNextStepsPreview() {
    // isActive and hasQuiz are not passed, so they take whatever defaults CourseProgressModel
    // declares.
    CourseProgressComponent(
        CourseProgressModel(
            title = MNString.fromString("Next Steps"),
            subtitle = MNString.fromString("Let's dive deeper."),
            imageUrl = null,
            progress = 0.6f,
            isComplete = true,
            hasIntro = true,
            action = {},
            primaryLabel = MNString.fromStringRes(R.string.course_view_next_lesson),
            secondaryLabel = MNString.fromStringRes(R.string.course_progress_lesson_and_quiz, "Course", "Quiz"),
            isEnabled = true
        )
    )
}

/*
 * Shows CourseProgressComponent in the IDE preview pane with a fixed model where every flag shown
 * is true, progress is 0.45, an image URL is supplied and both labels come from string resources;
 * nothing here runs in the app itself.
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
private fun CourseProgressGettingStartedPreview() {
    // The secondary label fills the two format arguments of its resource with "Course" and "Quiz";
    // action is an empty lambda, so tapping does nothing.
    CourseProgressComponent(
        CourseProgressModel(
            title = MNString.fromString("Getting Started"),
            subtitle = MNString.fromString("Introduction to the course and what you will learn in the next lessons."),
            imageUrl = "https://example.com/image.jpg",
            progress = 0.45f,
            isComplete = true,
            isActive = true,
            hasIntro = true,
            hasQuiz = true,
            action = {},
            primaryLabel = MNString.fromStringRes(R.string.course_view_next_lesson),
            secondaryLabel = MNString.fromStringRes(R.string.course_progress_lesson_and_quiz, "Course", "Quiz"),
            isEnabled = true
        )
    )
}

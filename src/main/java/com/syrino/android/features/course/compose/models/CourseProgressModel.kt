package com.syrino.android.features.course.compose.models

import com.syrino.android.app.models.strings.MNString

/**
 * The progress card over a course's table of contents: where the member is ([title],
 * [subtitle]), how far ([progress], 0 to 1), what [action] continues, and the confirmation asked
 * before [onResetProgressClicked] starts the course over.
 */
data class CourseProgressModel(
    val title: MNString? = null,
    val subtitle: MNString? = null,
    val imageUrl: String? = null,
    val progress: Float = 0f,
    val isActive: Boolean = false,
    val isComplete: Boolean = false,
    val hasIntro: Boolean = false,
    val hasQuiz: Boolean = false,
    val isMinimal: Boolean = false,
    val action: (() -> Unit)? = null,
    val resetDialogTitle: MNString? = null,
    val resetDialogMessage: MNString? = null,
    val canResetProgress: Boolean = false,
    val onResetProgressClicked: (() -> Unit)? = null,
    /** The label of the card's action (e.g. "View next lesson"); none drawn when null. */
    val primaryLabel: MNString? = null,
    /** A line under the action saying what comes next (e.g. the next lesson and quiz). */
    val secondaryLabel: MNString? = null,
    /** False greys the action out and ignores taps on the card. */
    val isEnabled: Boolean = true,
)
{
    /** Whole percent done, 0 to 100. */
    val percent: Int
        get() = (progress.coerceIn(0f, 1f) * 100).toInt()
}

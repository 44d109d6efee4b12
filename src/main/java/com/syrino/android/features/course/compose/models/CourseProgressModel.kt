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
)
{
    /** The label of the card's action (e.g. "View next lesson"); none drawn when null. */
    var primaryLabel: MNString? = null
        private set

    /** A line under the action saying what comes next (e.g. the next lesson and quiz). */
    var secondaryLabel: MNString? = null
        private set

    /** False greys the action out and ignores taps on the card. */
    var isEnabled: Boolean = true
        private set

    /**
     * A card that also names its action: [primaryLabel] over [secondaryLabel], [isEnabled] false
     * greying it out. The three are kept outside the data fields (the primary constructor keeps
     * its shape for compiled callers), so copy() and equals() leave them out.
     */
    constructor(
        title: MNString? = null,
        subtitle: MNString? = null,
        imageUrl: String? = null,
        progress: Float = 0f,
        isActive: Boolean = false,
        isComplete: Boolean = false,
        hasIntro: Boolean = false,
        hasQuiz: Boolean = false,
        isMinimal: Boolean = false,
        action: (() -> Unit)? = null,
        primaryLabel: MNString?,
        secondaryLabel: MNString?,
        isEnabled: Boolean,
    ) : this(title, subtitle, imageUrl, progress, isActive, isComplete, hasIntro, hasQuiz, isMinimal, action)
    {
        this.primaryLabel = primaryLabel
        this.secondaryLabel = secondaryLabel
        this.isEnabled = isEnabled
    }

    /** Whole percent done, 0 to 100. */
    val percent: Int
        get() = (progress.coerceIn(0f, 1f) * 100).toInt()
}

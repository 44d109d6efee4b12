package com.syrino.android.features.media.progress

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * A horizontal progress bar, 0 to [maxProgress]. A [tickHandler] (interval in ms, action) is run
 * again and again while the bar is shown, e.g. to estimate a video's processing progress.
 */
class ProgressBarModel : BaseComponentModel<ProgressBarModel>()
{
    private var progressValue: Int = 0

    val currentProgress: Int
        get() = progressValue

    var maxProgress: Int = 100

    var progressColor: MNColor = MNColor.EMPTY
        set(value)
        {
            field = value
            markDirty()
        }

    var backgroundColor: MNColor = MNColor.EMPTY
        set(value)
        {
            field = value
            markDirty()
        }

    var tickHandler: Pair<Long, () -> Unit>? = null
        set(value)
        {
            field = value
            notifyPropertyChanged(PROPERTY_TICK_HANDLER)
        }

    @JvmName("withProgressColor")
    fun setProgressColor(color: MNColor): ProgressBarModel = apply { progressColor = color }

    @JvmName("withBackgroundColor")
    fun setBackgroundColor(color: MNColor): ProgressBarModel = apply { backgroundColor = color }

    /** Moves the bar to [progress], kept within 0 and [maxProgress]. */
    fun setCurrentProgress(progress: Int): ProgressBarModel
    {
        progressValue = progress.coerceIn(0, maxProgress)
        return notifyPropertyChanged(PROPERTY_PROGRESS)
    }

    companion object
    {
        const val PROPERTY_PROGRESS: String = "progress"
        const val PROPERTY_TICK_HANDLER: String = "tick_handler"
    }
}

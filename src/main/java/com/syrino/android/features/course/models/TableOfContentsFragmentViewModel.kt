/*
 * Turns a single service fetch of a course space's progress and contents into a
 * TableOfContentsScreenModel, which is published through a StateFlow. The callbacks inside the
 * screen model are wired once at construction, so refresh, row taps and section toggles all call
 * back into this view model. Each load updates the flow twice: first the loading flag, then either
 * the rows and progress card or, on failure, only the cleared flag. Opening a row reads the rows
 * last published, so quiz rows are recognised only after a load has succeeded.
 */
package com.syrino.android.features.course.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.PostType
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.course.compose.models.CourseProgressModel
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.features.course.data.CourseProgressAndContent
import com.syrino.android.features.course.services.CourseProgressService
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * The state of a course space's table of contents: the rows and the progress card, loaded
 * through [service] in [scope] (else in its own viewModelScope) when its holder asks ([load];
 * the course tab asks once, as its contents replace the spinner). Taps open the lesson (or
 * quiz); section rows open and close.
 */
class TableOfContentsFragmentViewModel(
    val space: FlexSpace,
    private val service: CourseProgressService,
    private val scope: CoroutineScope? = null,
) : ViewModel()
{
    /** The progress and contents last loaded; null until the first load ends. */
    var lastResult: CourseProgressAndContent? = null
        private set

    /**
     * The only writer of screen state. Every change goes through update, which reapplies its copy
     * to the current value, so a section toggle that lands during a load is kept rather than
     * overwritten.
     */
    private val _screenModel = MutableStateFlow(TableOfContentsScreenModel())
    val screenModel: StateFlow<TableOfContentsScreenModel> = _screenModel.asStateFlow()

    init
    {
        // Replaces the default model so that the callbacks capture this instance; every later
        // change copies from this model, so the callbacks survive each update.
        _screenModel.value = TableOfContentsScreenModel(
            onRefresh = { load() },
            onItemClicked = { id -> open(id) },
            onExpandItemClicked = { id -> toggleSection(id) },
        )
    }

    /** Loads (again) the contents and progress; the rows stay shown while loading. */
    fun load()
    {
        // Set before launching; the rows from the previous load stay in allItems until the new
        // result replaces them.
        _screenModel.update { it.copy(isLoading = true) }
        (scope ?: viewModelScope).launch {
            try
            {
                // Suspends until the fetch ends; if it throws, lastResult and the rows keep their
                // earlier values.
                val result = service.getProgressAndContent(space.id)
                lastResult = result
                val progress = result.progress
                // Only CourseContentTinyData items become rows, and all of them are top-level
                // (indentLevel 0), so isVisible shows every one. A row is a quiz when promptType
                // equals "quiz" ignoring case, and it is completed if either the item or
                // progress.completedIds says so.
                val rows = result.content.items.filterIsInstance<CourseContentTinyData>().map { content ->
                    TableOfContentsItemModel(
                        id = content.id,
                        title = MNString.fromString(content.title),
                        itemType = if (content.promptType.equals("quiz", true)) TableOfContentItemType.QUIZ else TableOfContentItemType.LESSON,
                        isCompleted = content.completed || content.id in progress.completedIds,
                        isCurrent = content.id == progress.lastViewedId,
                    )
                }
                // Example: 3 completed of 12 total gives progress 0.25, percent 25, active and not
                // complete. A total of 0 gives 0 and never complete, which avoids dividing by
                // zero.
                _screenModel.update {
                    it.copy(
                        allItems = rows,
                        isLoading = false,
                        courseProgressModel = CourseProgressModel(
                            title = MNString.fromString(space.name),
                            progress = if (progress.totalCount > 0) progress.completedCount.toFloat() / progress.totalCount else 0f,
                            isActive = progress.completedCount > 0,
                            isComplete = progress.totalCount > 0 && progress.completedCount >= progress.totalCount,
                        ),
                    )
                }
            }
            catch (e: CancellationException)
            {
                // Rethrown so that cancelling the scope still ends the coroutine instead of being
                // logged as a failed load.
                throw e
            }
            catch (e: Exception)
            {
                // On failure the previous rows and card stay on screen; only the loading flag
                // clears.
                Timber.w(e, "Could not load the table of contents of space ${space.id}")
                _screenModel.update { it.copy(isLoading = false) }
            }
        }
    }

    /** Opens row [id]: a quiz through the space's course (its quiz screen), a lesson on its post screen. */
    private fun open(id: Long)
    {
        // An id not found among the published rows, or found as a lesson, goes to the post screen.
        val quiz = _screenModel.value.allItems.any { it.id == id && it.itemType == TableOfContentItemType.QUIZ }
        if (quiz) space.courseFeature.handleCourseworkNavigation(id, PostType.QUIZ)
        else ContentController.selectPostId(id).withSpinner(true).go()
    }

    private fun toggleSection(id: Long)
    {
        _screenModel.update {
            // Toggles set membership: with {5}, id 5 gives {} and id 7 gives {5, 7}. Any id is
            // accepted, whether or not it belongs to a section.
            val open = if (id in it.expandedSectionIds) it.expandedSectionIds - id else it.expandedSectionIds + id
            it.copy(expandedSectionIds = open)
        }
    }

    /**
     * Builds instances without a scope, so their loads run in viewModelScope and stop when the
     * view model is cleared.
     */
    class Factory(
        private val space: FlexSpace,
        private val service: CourseProgressService,
    ) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T =
            TableOfContentsFragmentViewModel(space, service) as T
    }
}

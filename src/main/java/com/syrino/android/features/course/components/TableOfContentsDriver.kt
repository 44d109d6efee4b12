package com.syrino.android.features.course.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.data.constants.TableOfContentsViewingMode
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.models.TableOfContentsFragmentViewModel
import com.syrino.android.features.course.services.CourseProgressService
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import kotlinx.coroutines.CoroutineScope

/**
 * Runs the table of contents of course space [space] for a [TableOfContentsComposite]: loads the
 * contents and progress through a [TableOfContentsFragmentViewModel] and says where the member goes
 * on from. [recyclerComponent] shows the same contents as a view list.
 */
class TableOfContentsDriver(
    private val space: FlexSpace,
    service: CourseProgressService,
    scope: CoroutineScope,
)
{
    /** Where the member stands in the course. */
    class CourseState(
        /** The lessons and quizzes, in order. */
        val courseContentPosts: List<CourseContentTinyData>,
        /** The link of the item to go on with: the last viewed one, else the first not completed. */
        val currentPostLink: String,
    )

    val viewModel = TableOfContentsFragmentViewModel(space, service, scope).also { it.load() }

    /** Nothing was shown yet; cleared once the contents are drawn. */
    var isPending: Boolean = true

    val isLoading: Boolean
        get() = viewModel.screenModel.value.isLoading

    fun space(): FlexSpace = space

    fun course(): CourseState
    {
        val result = viewModel.lastResult
        val posts = result?.content?.items?.filterIsInstance<CourseContentTinyData>().orEmpty()
        val progress = result?.progress
        val current = posts.firstOrNull { it.id == progress?.lastViewedId }
            ?: posts.firstOrNull { !it.completed && it.id !in progress?.completedIds.orEmpty() }
            ?: posts.firstOrNull()
        return CourseState(posts, current?.let { "posts/${it.id}" }.orEmpty())
    }

    fun getCourse(): CourseState = course()

    /** What [recyclerComponent] shows: the whole contents, or only the current section. */
    @TableOfContentsViewingMode
    var viewingMode: Int = TableOfContentsViewingMode.FULL

    /** The placeholder row of an empty course keeps no bottom margin (its host pads the list). */
    var hideBottomMargin: Boolean = false

    /**
     * The contents as a view list, for a host that shows them without Compose: app.billing
     * ActionDispatcher 1 binds its rows from their positions. [TableOfContentsComposite] does not
     * show it, so no row is bound here.
     */
    val recyclerComponent = RecyclerComponent(RecyclerModel())

    /** The contents as the screen holds them. */
    fun getTableOfContents(): TableOfContentsScreenModel = viewModel.screenModel.value

    /** Fills the row [component] from [entry]: a tap opens the item, a section's control opens or closes it. */
    fun bindItem(entry: TableOfContentsScreenModel.FlatItem, component: TableOfContentItemComponent)
    {
        val item = entry.item
        val contents = getTableOfContents()
        with(component.model) {
            visible()
            type = item.itemType
            title = item.title
            isCompleted = item.isCompleted
            isExpanded = item.id in contents.expandedSectionIds
            showBottomFadeOut = item.showFadeOutGradient
            onItemClickListener = MNAction { contents.onItemClicked(item.id) }
            onExpandItemClickListener = if (item.isSection && item.showExpandIcon) MNAction { contents.onExpandItemClicked(item.id) } else null
            markDirty()
        }
    }
}

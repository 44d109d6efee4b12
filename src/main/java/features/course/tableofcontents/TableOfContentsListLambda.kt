/*
 * Builds the list form of the table of contents into a LazyListScope. Items are emitted in a fixed
 * order: the progress card if the screen model has one, then the no-content card if present, then
 * one entry per contents item. Each optional card is skipped when its model is null, so a screen
 * model with neither card and an empty list adds nothing.
 */
package features.course.tableofcontents

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.compose.screens.TableOfContentsItemsContentLambda
import com.syrino.android.features.course.compose.screens.TableOfContentsItemsKeyLambda
import com.syrino.android.features.course.compose.screens.TableOfContentsItemsTypeLambda
import courseprogress.CourseProgressContent

class TableOfContentsListLambda(
    private val screenModel: TableOfContentsScreenModel,
    private val items: List<TableOfContentsItemModel>,
    private val spacing: Float,
) : (LazyListScope) -> Unit {

    override fun invoke(scope: LazyListScope) {
        // Add CourseProgressCard as first item if present
        screenModel.courseProgressModel?.let { progressModel ->
            val progressContent = CourseProgressContent(progressModel, 2)
            scope.item(content = { progressContent(this) })
        }

        // Add CourseNoContentCard if present
        screenModel.courseNoContentModel?.let { noContentModel ->
            scope.item {
                CourseNoContentListItemLambda(noContentModel)(this)
            }
        }

        // Add table of contents items
        val keySelector = SwitchFunction2(0)
        val itemContent = TableOfContentsItemsContentLambda(items, items, screenModel, spacing)
        // Keys come from item ids through SwitchFunction2 case 0, and lazy lists reject duplicate
        // keys, so every id in items must be unique.
        scope.items(
            items.size,
            TableOfContentsItemsKeyLambda(keySelector, items),
            TableOfContentsItemsTypeLambda(items),
        ) { index -> itemContent(this, index) }
    }

}

/*
 * Performs one of three jobs chosen by the case id: case 0 fills a LazyGridScope with the table of
 * contents, case 1 fills a LazyListScope with avatar-stack items, and every other id writes text
 * semantics onto a SemanticsPropertyReceiver. The two untyped fields carry different data per case
 * and are cast on use, so the argument and the fields must match the case. In the grid case the
 * progress card and its spacer come first, then the no-content card, then the entries framed by
 * dividers.
 */
package features.course.tableofcontents

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.toHexString
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.models.TableOfContentsScreenModel
import com.syrino.android.features.course.constants.TableOfContentItemType
import com.syrino.android.ui.components.semantics.setSemanticFontWeight
import com.syrino.android.ui.components.semantics.setSemanticTextColor
import com.syrino.android.ui.components.semantics.setSemanticTextSize
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackContentLambda
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackContentTypeLambda
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackItem
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackKeyLambda
import com.syrino.android.ui.compose.components.avatar.stack.AvatarStackStyle
import spans.GridSpanLambda
import strings.FormatUtil

/**
 * first and second hold the screen model and item list for case 0, the avatar list and style for
 * case 1, and the text style and text otherwise; color is passed on in every case.
 */
class TableOfContentsSwitchLambda(
    private val first: Any?,
    private val second: Any?,
    private val color: Long,
    private val caseId: Int,
) : (Any?) -> Unit {

    /**
     * Reorders the arguments into the primary layout and fixes the case id at 2, which no branch
     * matches by name, so these instances always take the semantics branch.
     */
    constructor(color: Long, style: TextStyle, text: String) : this(style, text, color, 2)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(arg: Any?) {
        when (caseId) {
            0 -> {
                val scope = arg as LazyGridScope
                val model = first as TableOfContentsScreenModel
                val courseProgressModel = model.courseProgressModel
                val list = second as List<TableOfContentsItemModel>
                // Without a progress model neither the card nor its spacer is emitted.
                if (courseProgressModel != null) {
                    scope.item("course_progress_card", GridSpanLambda(14)) {
                        CourseProgressItemLambda(courseProgressModel)(this)
                    }
                    // The spacer only separates the card from entries, so it is left out when the
                    // list is empty.
                    if (list.isNotEmpty()) {
                        scope.item("spacer_after_progress", GridSpanLambda(15)) {
                            Spacer(Modifier.height(MNTheme.spaces.spacing150))
                        }
                    }
                }
                val courseNoContentModel = model.courseNoContentModel
                if (courseNoContentModel != null) {
                    // This item has no key, so the lazy grid keys it by position.
                    scope.item(span = GridSpanLambda(16)) {
                        CourseNoContentGridItemLambda(courseNoContentModel)(this)
                    }
                }
                list.forEachIndexed { index, item ->
                    val next = list.getOrNull(index + 1)
                    val isFirst = index == 0
                    val isLast = index == list.size - 1
                    if (isFirst) {
                        // Only the first entry gets a divider above it; later entries rely on the
                        // divider emitted after the group before them. Divider keys join the item
                        // id with a prefix, so they stay tied to their entry.
                        scope.item(FormatUtil.concat(item.id, "divider_before_"), GridSpanLambda(17)) {
                            HorizontalDivider()
                        }
                    }
                    scope.item(item.id, GridSpanLambda(18)) {
                        TableOfContentsItemGridLambda(item, color)(this)
                    }
                    // A divider closes the list, a collapsed section, or a run of nested items.
                    val closesSection = isLast ||
                        (item.itemType == TableOfContentItemType.SECTION && !item.isExpanded) ||
                        (next == null || next.indentLevel == 0)
                    // Example: for an expanded section A (indent 0), children B and C (indent 1)
                    // and a collapsed section D, no divider follows A or B, one follows C because
                    // D has indent 0, and one follows D as the last entry.
                    if (closesSection) {
                        scope.item(FormatUtil.concat(item.id, "divider_after_"), GridSpanLambda(19)) {
                            HorizontalDivider()
                        }
                    }
                }
            }
            1 -> {
                val scope = arg as LazyListScope
                // Keys come from SwitchFunction2 case 4, the AvatarStackItem id, so ids in the
                // list must be unique; the item count is read when the items are declared.
                val keySelector = SwitchFunction2(4)
                val list = first as SnapshotStateList<AvatarStackItem>
                val itemContent = AvatarStackContentLambda(list, second as AvatarStackStyle, list, color)
                scope.items(
                    list.size,
                    AvatarStackKeyLambda(keySelector, list),
                    AvatarStackContentTypeLambda(list),
                ) { index -> itemContent(this, index) }
            }
            else -> {
                val rec = arg as SemanticsPropertyReceiver
                with(rec) {
                    // The Long color is read as a packed Compose color and exposed as a hex
                    // string, next to the style's font weight and size.
                    setSemanticTextColor(Color(color.toULong()).toHexString())
                    val style = first as TextStyle
                    setSemanticFontWeight(style.fontWeight)
                    setSemanticTextSize(style.fontSize)
                    // Every text described this way shares the same test tag, so checks must tell
                    // instances apart by their text or other properties.
                    testTag = "Text Component"
                    text = AnnotatedString(second as String)
                }
            }
        }
    }
}

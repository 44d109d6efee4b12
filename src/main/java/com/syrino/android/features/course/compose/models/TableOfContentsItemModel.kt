package com.syrino.android.features.course.compose.models

import androidx.annotation.DrawableRes
import androidx.compose.ui.graphics.Color
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

/**
 * One row of a course's table of contents. A section lists its children in [childItemIds];
 * children sit one [indentLevel] deeper. [onExpandItemClicked] is null for rows that can't expand.
 */
data class TableOfContentsItemModel(
    val id: Long,
    val title: MNString,
    val itemType: TableOfContentItemType = TableOfContentItemType.LESSON,
    @DrawableRes val defaultIcon: Int? = null,
    val thumbnailUrl: String? = null,
    val isVariantColor1: Boolean = false,
    val isGridView: Boolean = false,
    val indentLevel: Int = 0,
    val isCompleted: Boolean = false,
    val isFeatured: Boolean = false,
    val isLocked: Boolean = false,
    val isCurrent: Boolean = false,
    val showExpandIcon: Boolean = false,
    val isExpanded: Boolean = false,
    val childItemIds: List<Long> = emptyList(),
    val roundedBorders: TableOfContentItemRoundedBorders = TableOfContentItemRoundedBorders.NONE,
    val fill: Color = Color.Unspecified,
    val onItemClicked: (() -> Unit)? = null,
    val onExpandItemClicked: (() -> Unit)? = null,
    /** The icon of the row's schedule state (e.g. locked until a date); replaces the status icon. */
    @DrawableRes val schedulingIconRes: Int? = null,
    /** The label of a lesson's preview button (lessons open to preview before joining). */
    val previewButtonLabel: MNString? = null,
    /** A caption under the title naming the row's preview (e.g. "Preview"). */
    val previewItemName: MNString? = null,
    /** A download button shows on the row while this is set; a tap runs it. */
    val onDownloadClicked: (() -> Unit)? = null,
    /** The row fades out at its bottom, from [topGradientColor] into the row's background. */
    val showFadeOutGradient: Boolean = false,
    val topGradientColor: Color = Color.Unspecified,
)
{
    val isSection: Boolean
        get() = itemType == TableOfContentItemType.SECTION

    /** The expand action under its other name; null when the row can't expand. */
    fun getOnExpandClick(): (() -> Unit)? = onExpandItemClicked
}

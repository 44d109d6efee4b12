/*
 * Renders one table-of-contents row in Compose from a TableOfContentsItemModel.
 * TableOfContentsItemComponent chooses the row's corner shape and background, puts a 16:9
 * thumbnail on top for grid rows, then ItemContent, then an optional fade strip. ItemContent lays
 * out a list thumbnail or a type icon, the title and preview name, then optional preview,
 * download, status and expand controls. statusStyle picks the status badge's style and StatusIcon
 * draws it. Taps reach onItemClicked from the row and the preview pill, onDownloadClicked from the
 * download icon and onExpandItemClicked from the chevron.
 */
package com.syrino.android.features.course.compose.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.syrino.android.R
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.course.compose.models.TableOfContentsItemModel
import com.syrino.android.features.course.compose.styles.BaseStatusIconStyle
import com.syrino.android.features.course.compose.styles.GridCompletedStatusIconStyle
import com.syrino.android.features.course.compose.styles.GridLockedStatusIconStyle
import com.syrino.android.features.course.compose.styles.ListCompletedStatusIconStyle
import com.syrino.android.features.course.compose.styles.ListLockedStatusIconStyle
import com.syrino.android.features.course.compose.styles.QuizStatusIconStyle
import com.syrino.android.features.course.constants.TableOfContentItemRoundedBorders
import com.syrino.android.features.course.constants.TableOfContentItemType

/** Indent of one level of nesting, and the thumbnail width in list rows. */
object ItemDimension
{
    // Added once per nesting level to the row's start padding. A row at level 2 starts at
    // spacing200 plus 32dp.
    val indent: Dp = 16.dp
    // List thumbnails are 64dp wide and 64 × 9 / 16 = 36dp tall.
    val listThumbnailWidth: Dp = 64.dp
}

/**
 * One row of a course's table of contents: thumbnail (grid rows) or icon, the title, a status
 * icon (done, locked, quiz) and, for sections that can open, the expand chevron. A tap on the row
 * runs onItemClicked, a tap on the chevron onExpandItemClicked.
 */
@Composable
fun TableOfContentsItemComponent(model: TableOfContentsItemModel, modifier: Modifier = Modifier)
{
    val radius = MNTheme.radii.medium
    // TOP rounds only the two top corners and BOTTOM only the two bottom ones, both with the
    // theme's medium radius. BOTH rounds all four, and NONE keeps square corners.
    val shape = when (model.roundedBorders)
    {
        TableOfContentItemRoundedBorders.NONE -> RoundedCornerShape(0.dp)
        TableOfContentItemRoundedBorders.TOP -> RoundedCornerShape(topStart = radius, topEnd = radius)
        TableOfContentItemRoundedBorders.BOTTOM -> RoundedCornerShape(bottomStart = radius, bottomEnd = radius)
        TableOfContentItemRoundedBorders.BOTH -> RoundedCornerShape(radius)
    }
    // Color.Unspecified stands for no fill given, and the theme fill is used instead.
    val background = if (model.fill == Color.Unspecified) MNTheme.colors.fill else model.fill
    val onClick = model.onItemClicked

    // The row is tappable only when it has a handler and is not locked. The tag carries the item
    // id so tests can tell rows apart.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(shape)
            .background(background)
            .then(if (onClick != null && !model.isLocked) Modifier.clickable { onClick() } else Modifier)
            .testTag("Table of Contents Item ${model.id}")
    ) {
        // Grid rows draw the thumbnail here and list rows draw it inside ItemContent. The
        // isGridView checks are opposite, so a thumbnail appears at most once per row.
        if (model.isGridView && !model.thumbnailUrl.isNullOrBlank())
        {
            ItemThumbnail(model.thumbnailUrl, Modifier.fillMaxWidth().aspectRatio(16f / 9f))
        }
        ItemContent(model)
        if (model.showFadeOutGradient)
        {
            // The fade is drawn below the content, from the given colour (or the row's
            // background) down to transparent.
            val top = if (model.topGradientColor == Color.Unspecified) background else model.topGradientColor
            // Fading to the same colour at zero alpha keeps its hue throughout, instead of
            // blending toward transparent black.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(MNTheme.spaces.spacing300)
                    .background(Brush.verticalGradient(listOf(top, top.copy(alpha = 0f))))
                    .testTag("Table of Contents Fade ${model.id}")
            )
        }
    }
}

/** The row under the thumbnail: icon, title, status and chevron. */
@Composable
fun ItemContent(model: TableOfContentsItemModel)
{
    // Needed to resolve the MNString title, preview name and button label.
    val context = LocalContext.current
    // The start padding grows with indentLevel: level 0 gets spacing200 alone, and each level adds
    // ItemDimension.indent.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(
                start = MNTheme.spaces.spacing200 + ItemDimension.indent * model.indentLevel,
                end = MNTheme.spaces.spacing200,
                top = MNTheme.spaces.spacing150,
                bottom = MNTheme.spaces.spacing150,
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
    ) {
        // A list row with a thumbnail shows it in place of the icon. Grid rows always get the icon
        // here, even when a thumbnail is drawn above.
        if (!model.isGridView && !model.thumbnailUrl.isNullOrBlank())
        {
            ItemThumbnail(model.thumbnailUrl, Modifier.size(ItemDimension.listThumbnailWidth, ItemDimension.listThumbnailWidth * 9 / 16))
        }
        else
        {
            ItemIcon(model)
        }
        // Sections use the bold label style and other rows the regular one.
        val titleStyle = if (model.isSection) MNTheme.typography.labelLargeBold else MNTheme.typography.labelLarge
        // Weight 1 gives the text column all the width left over, pushing the pill, download,
        // status and chevron to the row's end.
        Column(modifier = Modifier.weight(1f)) {
            // Locked rows grey the title. Long titles stop at two lines with an ellipsis.
            Text(
                text = model.title.get(context),
                style = titleStyle.style,
                color = if (model.isLocked) MNTheme.colors.textInactive else MNTheme.colors.textPrimary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            // The preview item name is held to a single line under the title.
            model.previewItemName?.let {
                Text(text = it.get(context), style = MNTheme.typography.labelSmall.style, color = MNTheme.colors.textSecondary, maxLines = 1)
            }
        }
        // The preview pill runs the same onItemClicked as the row. Unlike the row, it checks only
        // that a handler exists, not isLocked.
        model.previewButtonLabel?.let { label ->
            Text(
                text = label.get(context),
                style = MNTheme.typography.labelMediumBold.style,
                color = MNTheme.colors.theme.buttonColor,
                modifier = Modifier
                    .clip(RoundedCornerShape(50))
                    .background(MNTheme.colors.fillSecondary)
                    .padding(horizontal = MNTheme.spaces.spacing100, vertical = MNTheme.spaces.spacing050)
                    .then(if (model.onItemClicked != null) Modifier.clickable { model.onItemClicked?.invoke() } else Modifier)
                    .testTag("Table of Contents Preview ${model.id}"),
            )
        }
        // The download icon is drawn only when a download handler is present.
        model.onDownloadClicked?.let { onDownload ->
            Icon(
                painter = painterResource(R.drawable.ic_course_download),
                contentDescription = null,
                tint = MNTheme.colors.icon,
                modifier = Modifier
                    .size(MNTheme.spaces.spacing300)
                    .clickable { onDownload() }
                    .testTag("Table of Contents Download ${model.id}"),
            )
        }
        // schedulingIconRes, when set, overrides the icon. Otherwise the checks follow
        // statusStyle's order: lock, then check, then the quiz icon, which is reached only for an
        // unfinished quiz. A locked, completed quiz therefore gets the lock style and lock icon.
        statusStyle(model)?.let { style -> StatusIcon(style, model.schedulingIconRes ?: if (model.isLocked) R.drawable.ic_lock else if (model.isCompleted) R.drawable.ic_check else R.drawable.ic_course_quiz) }
        val onExpand = model.onExpandItemClicked
        // The chevron needs both the flag and a handler. It turns 180° while the section is
        // expanded.
        if (model.showExpandIcon && onExpand != null)
        {
            Icon(
                painter = painterResource(R.drawable.ic_chevron_down),
                contentDescription = null,
                tint = MNTheme.colors.icon,
                modifier = Modifier
                    .size(MNTheme.spaces.spacing300)
                    .rotate(if (model.isExpanded) 180f else 0f)
                    .clickable { onExpand() }
                    .testTag("Table of Contents Expand ${model.id}"),
            )
        }
    }
}

/** The type's icon, or the row's own [TableOfContentsItemModel.defaultIcon]. */
@Composable
fun ItemIcon(model: TableOfContentsItemModel)
{
    // A row's defaultIcon wins over the type icon, and sections pick featured or private by
    // isFeatured. With no else branch, this when expression only compiles if these four types
    // cover every case.
    val icon = model.defaultIcon ?: when (model.itemType)
    {
        TableOfContentItemType.OVERVIEW -> R.drawable.ic_course_overview
        TableOfContentItemType.SECTION -> if (model.isFeatured) R.drawable.ic_course_featured else R.drawable.ic_course_private
        TableOfContentItemType.LESSON -> R.drawable.ic_course_lesson
        TableOfContentItemType.QUIZ -> R.drawable.ic_course_quiz
    }
    // The variant flag tints the icon with the theme's button colour instead of the plain icon
    // colour.
    Icon(
        painter = painterResource(icon),
        contentDescription = null,
        tint = if (model.isVariantColor1) MNTheme.colors.theme.buttonColor else MNTheme.colors.icon,
        modifier = Modifier.size(MNTheme.spaces.spacing300),
    )
}

/**
 * The fillSecondary background shows wherever the image has not drawn, for example while loading
 * or with a null URL.
 */
@Composable
fun ItemThumbnail(url: String?, modifier: Modifier)
{
    Image(
        painter = rememberAsyncImagePainter(url),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier.background(MNTheme.colors.fillSecondary),
    )
}

/**
 * A grid row's thumbnail: the row's picture over [backgroundColor], its corners cut by
 * [bottomCornerShape] (the row's own rounding where the thumbnail ends the row).
 */
@Composable
@JvmName("ItemThumbnail")
fun ItemThumbnail(model: TableOfContentsItemModel, bottomCornerShape: RoundedCornerShape, modifier: Modifier, backgroundColor: Color)
{
    // Clip comes before background, so the backing colour is cut to the same bottom corners as the
    // picture.
    Image(
        painter = rememberAsyncImagePainter(model.thumbnailUrl),
        contentDescription = null,
        contentScale = ContentScale.Crop,
        modifier = modifier
            .clip(bottomCornerShape)
            .background(backgroundColor)
            .testTag("Table of Contents Thumbnail ${model.id}"),
    )
}

/** Locked rows show a lock, done rows a check, undone quizzes the quiz marker; others nothing. */
private fun statusStyle(model: TableOfContentsItemModel): BaseStatusIconStyle? = when
{
    // The order sets precedence: locked beats completed, which beats quiz. A completed quiz gets
    // the completed style, and each of the first two has a grid and a list variant.
    model.isLocked -> if (model.isGridView) GridLockedStatusIconStyle() else ListLockedStatusIconStyle()
    model.isCompleted -> if (model.isGridView) GridCompletedStatusIconStyle() else ListCompletedStatusIconStyle()
    model.itemType == TableOfContentItemType.QUIZ -> QuizStatusIconStyle()
    else -> null
}

@Composable
private fun StatusIcon(style: BaseStatusIconStyle, icon: Int)
{
    // RoundedCornerShape(50) is a 50 percent radius, making a circle of the style's outer size.
    // The padding insets the icon inside it.
    Box(
        modifier = Modifier
            .size(style.outerSize())
            .clip(RoundedCornerShape(50))
            .background(style.backgroundColor())
            .padding(style.padding()),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is centred in the circle at the style's own size and tint.
        Icon(
            painter = painterResource(icon),
            contentDescription = null,
            tint = style.tintColor(),
            modifier = Modifier.size(style.iconSize()),
        )
    }
}

/*
 * Draws the bottom tab bar. BottomTabsRow reads the Android context from the composition and
 * passes it, with the tab list and selected index, to BottomTabsRowContent inside a TabRow. For
 * each tab, the content builds a tagged Box that carries the selection semantics, a Tab whose icon
 * comes from either a URL or a drawable resource, and an optional badge on top. A click reports
 * the tab object itself, not its index, through onTabSelected. Composition also writes back to
 * each tab: its pendingRerender flag is cleared and its layout coordinates are sent to it.
 */
package app.ui.tabs

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import com.syrino.android.app.component.indicators.CoachmarkIndicator
import com.syrino.android.app.component.indicators.NumberActivityIndicator
import com.syrino.android.app.models.images.ImageResourceId
import com.syrino.android.app.models.images.UrlImage
import com.syrino.android.app.navigation.bottom.BottomNavigationTab
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.constants.AspectRatio
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel

/** The bottom bar: a tab for each of [tabs], the one at [selectedTabIndex] marked selected. */
@Composable
fun BottomTabsRow(
    tabs: List<BottomNavigationTab>,
    selectedTabIndex: Int,
    onTabSelected: (BottomNavigationTab) -> Unit,
) {
    // The context is read here because the onGloballyPositioned callback below is not composable
    // and cannot read LocalContext itself.
    val context = LocalContext.current
    // TabRow gets the same index that the content uses for the selected flags, so its indicator
    // lines up with the tab marked selected.
    TabRow(selectedTabIndex = selectedTabIndex) {
        BottomTabsRowContent(tabs, selectedTabIndex, context, onTabSelected)
    }
}

@Composable
private fun BottomTabsRowContent(
    tabs: List<BottomNavigationTab>,
    selectedTabIndex: Int,
    context: Context,
    onTabSelected: (BottomNavigationTab) -> Unit,
) {
    // Every tab in the list has pendingRerender set to false as it is composed, so after a full
    // pass the flag is false for all of them.
    tabs.forEachIndexed { i, tab ->
        tab.pendingRerender = false
        // Outer box holding the tab and its activity indicator
        Box(
            modifier = Modifier
                .testTag(tab.testTag)
                .semantics(mergeDescendants = false) {
                    // Selection is set on the wrapper Box, which also holds the test tag, so a
                    // test that finds a tab by its tag can read its selected state.
                    selected = selectedTabIndex == i
                },
            contentAlignment = Alignment.Center
        ) {
            // The position callback passes the coordinates together with the context captured
            // above.
            Tab(
                selected = selectedTabIndex == i,
                onClick = { onTabSelected.invoke(tab) },
                modifier = Modifier.onGloballyPositioned { coordinates ->
                    tab.onGloballyPositioned(coordinates, context)
                },
                text = null,
                icon = {
                    if (tab.hasIconUrl) {
                        // A URL icon takes precedence. When both hasIconUrl and hasDrawableResId
                        // are true, only the URL image appears, and when neither is true the icon
                        // slot stays empty.
                        SingleAvatarComponent(
                            SingleAvatarModel(
                                ImageModel(
                                    UrlImage(
                                        url = tab.iconUrl,
                                        contentDescription = tab.contentDescription.toMNString(),
                                        ratio = AspectRatio.SQUARE
                                    )
                                )
                            ),
                            BasicAvatarStyle(
                                size = AvatarSize.NANO
                            )
                        )
                    } else if (tab.hasDrawableResId) {
                        // Drawable icons are tinted with iconDrawableColor, while URL images are
                        // drawn untinted. Both use the NANO avatar size.
                        SingleAvatarComponent(
                            SingleAvatarModel(
                                ImageModel(
                                    ImageResourceId(
                                        id = tab.iconDrawableResId,
                                        colorFilter = ColorFilter.tint(tab.iconDrawableColor),
                                        contentDescription = tab.contentDescription.toMNString()
                                    )
                                )
                            ),
                            BasicAvatarStyle(
                                size = AvatarSize.NANO
                            )
                        )
                    }
                },
            )
            // The coachmark wins over the count. When showCoachmark is true, indicatorStyle is
            // never read, so a COUNT tab with a coachmark shows only the coachmark.
            if (tab.showCoachmark) {
                // The Box centres its children, so this offset moves the badge spacing150 right of
                // the centre and, because y is negative, spacing150 above it.
                CoachmarkIndicator(
                    Modifier
                        .offset(
                            x = MNTheme.spaces.spacing150,
                            y = -MNTheme.spaces.spacing150
                        )
                        .testTag("Bottom Tab Coachmark")
                )
            } else {
                when (val indicatorStyle = tab.indicatorStyle) {
                    is BottomNavigationTab.IndicatorStyle.COUNT -> {
                        // The count is turned into a decimal string first, so a count of 3 becomes
                        // "3" before toMNString is applied.
                        NumberActivityIndicator(
                            count = indicatorStyle.count.toString().toMNString(),
                            modifier = Modifier
                                .offset(
                                    x = MNTheme.spaces.spacing150,
                                    y = -MNTheme.spaces.spacing150
                                )
                                .testTag("Bottom Tab Activity Count")
                        )
                    }
                    // NONE leaves the tab with no badge.
                    BottomNavigationTab.IndicatorStyle.NONE -> { }
                }
            }
        }
    }
}

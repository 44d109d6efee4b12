package tabselection

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment
import com.syrino.android.ui.views.BadgeView
import java.io.Serializable

/**
 * One row of a tab picker opened from a filter [badge]: shows tab [index] of [screen] and names it
 * on the badge; [kind] picks the kind of screen.
 * - 0: a [LegacyBaseTabbedParentFragment] (its pager turns to the tab)
 * - 1: a [SpaceMembersFragment] (its list switches to the tab's members)
 */
class ItemClickListener(
    val screen: Any,
    val index: Int,
    val badge: BadgeView,
    val kind: Int,
) : MNAction, Serializable
{
    override fun runThrows()
    {
        val title = when (kind) {
            0 -> {
                val fragment = screen as LegacyBaseTabbedParentFragment
                fragment.binding.noSwipeTabPager.currentItem = index
                fragment.tabs[index].title
            }
            1 -> {
                val fragment = screen as SpaceMembersFragment
                val tab = fragment.tabs[index]
                fragment.switchToTab(tab.listType)
                tab.title
            }
            else -> throw IllegalArgumentException("Unknown ItemClickListener kind $kind")
        }
        badge.setBadgeModel(BadgeModel.createBasicUnifiedFilter(MNString.fromString(title)))
    }
}

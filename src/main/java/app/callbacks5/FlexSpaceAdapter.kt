package app.callbacks5

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syrino.android.app.models.spaces.features.api.Chat
import com.syrino.android.app.models.spaces.features.api.Course
import com.syrino.android.app.models.spaces.features.api.Event
import com.syrino.android.app.models.spaces.features.api.EventPage
import com.syrino.android.app.models.spaces.features.api.Feature
import com.syrino.android.app.models.spaces.features.api.Feed
import com.syrino.android.app.models.spaces.features.api.MemberList
import com.syrino.android.app.models.spaces.features.api.SpacePage
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.flexspaces.data.OwnableSpaceFeature
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFeedFragment
import com.syrino.android.features.flexspaces.fragments.FlexSpaceFragment
import com.syrino.android.features.members.screens.SpaceMembersFragment
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.screens.PlaceholderFragment

/**
 * The pages of a flex space, one per feature in the order of the space's features (a page's
 * position is its feature's index there). The members and events pages are made by
 * FlexSpaceListFactory; the chat, space page and event page by FlexSpaceDetailFactory, which
 * shows a spinner until the conversation or post is loaded: the loaded detail screen is kept
 * here and its page redrawn (FlexSpaceItemRefresher), which swaps the spinner for it.
 */
class FlexSpaceAdapter(@JvmField val fragment: FlexSpaceFragment) : FragmentStateAdapter(fragment)
{
    /** The space's features, one page each. */
    val features: List<Feature>
        get() = fragment.primarySpaceContext.features

    /** The kind of each page's feature, in page order. */
    val featureKinds: List<OwnableSpaceFeature?>
        get() = features.map { it.toOwnableSpaceFeature() }

    @JvmField
    val spacePage: Lazy<SpacePage> = lazy {
        requireNotNull(fragment.primarySpaceContext.spacePageFeature) { "Space ${fragment.spaceId} has no space page" }
    }

    @JvmField
    val eventPage: Lazy<EventPage> = lazy {
        requireNotNull(fragment.primarySpaceContext.eventPageFeature) { "Space ${fragment.spaceId} has no event page" }
    }

    /** The member list the members page opens on (the screen's argument). */
    @JvmField
    val memberListType: Lazy<SpaceMembersFragment.MemberListType?> = lazy { fragment.initialMemberListType }

    /** The event list the events page opens on (the screen's argument). */
    @JvmField
    val eventsArgument: Lazy<String?> = lazy { fragment.initialEventListType }

    /** The loaded detail screens, once their spinner page got them. */
    var spacePostDetailFragment: MBFragment? = null
    var eventPostDetailFragment: MBFragment? = null
    var conversationDetailFragment: MBFragment? = null

    override fun getItemCount(): Int = features.size

    /** A detail page gets another id once its screen is loaded, so its spinner page is replaced. */
    override fun getItemId(position: Int): Long
    {
        val loaded = when (features.getOrNull(position)) {
            is SpacePage -> spacePostDetailFragment != null
            is EventPage -> eventPostDetailFragment != null
            is Chat -> conversationDetailFragment != null
            else -> false
        }
        return position * 2L + if (loaded) 1 else 0
    }

    override fun containsItem(itemId: Long): Boolean = (0 until itemCount).any { getItemId(it) == itemId }

    override fun createFragment(position: Int): Fragment = when (features[position]) {
        is SpacePage -> spacePostDetailFragment ?: FlexSpaceDetailFactory(this, 1).invoke() as Fragment
        is EventPage -> eventPostDetailFragment ?: FlexSpaceDetailFactory(this, 2).invoke() as Fragment
        is Chat -> conversationDetailFragment ?: FlexSpaceDetailFactory(this, 0).invoke() as Fragment
        is MemberList -> FlexSpaceListFactory(0, this, fragment).invoke() as Fragment
        is Event -> FlexSpaceListFactory(1, this, fragment).invoke() as Fragment
        is Course -> TableOfContentsFragment.create(fragment.primarySpaceContext)
        is Feed -> FlexSpaceFeedFragment.create(fragment.primarySpaceContext)
        else -> PlaceholderFragment()
    }

    /** The shown tab was tapped again: its list goes back to the top. */
    fun onPageReselected(position: Int)
    {
        val page = fragment.childFragmentManager.findFragmentByTag("f${getItemId(position)}")
        (page as? FullComponentFragment)?.scrollToTop()
    }
}

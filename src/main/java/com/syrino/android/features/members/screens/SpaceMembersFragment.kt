package com.syrino.android.features.members.screens

import android.os.Bundle
import androidx.annotation.StringRes
import app.calnorex.MultiClickListener
import app.callbacks.IndexedCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.button.ButtonComponent
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.spaces.api.Segment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.views.BadgeView

/**
 * The members directory of a network or space: tabs for everyone and for the hosts and moderators;
 * opened for a segment it lists that segment's members only.
 */
class SpaceMembersFragment : FullComponentFragment()
{
    /** Which members a tab lists; [filter] is the server's name for it. */
    enum class MemberListType(val filter: String, @StringRes val titleRes: Int)
    {
        ALL("", R.string.members_tab_all),
        HOSTS_MODERATORS("hosts_moderators", R.string.members_tab_hosts),
    }

    private val spaceId: Long by lazy { getArgumentSafe(ARG_SPACE_ID, -1L) }
    private val segmentId: Long? by lazy { getArgumentSafe(ARG_SEGMENT_ID, -1L).takeIf { it > 0 } }
    private val segmentOnly: Boolean by lazy { getArgumentSafe(ARG_SEGMENT_ONLY, false) }

    /** The network or space whose members are listed. */
    val primarySpaceContext: OwnableSpace
        get() = OwnableSpace.get(spaceId).takeIf { it.isValid } ?: Network.current()

    val space: OwnableSpace
        get() = primarySpaceContext

    /** The tabs in the order shown; a segment-only directory has just the first. */
    val tabs: List<MemberItem>
        get() = (if (segmentOnly) listOf(MemberListType.ALL) else MemberListType.values().toList())
            .map { MemberItem(getString(it.titleRes), it) }

    var selectedListType: MemberListType = MemberListType.ALL
        private set

    private var filterBadge: BadgeView? = null

    private fun showTabTitle() =
        filterBadge?.setBadgeModel(BadgeModel.createBasicUnifiedFilter(MNString.fromString(getString(selectedListType.titleRes))))

    private val controller by lazy {
        MembersListController(this, primarySpaceContext.id, MemberQueryOptions.create(selectedListType.filter), segmentId)
    }

    /** Shows the tab of [listType]; the tab already shown is left as it is. */
    fun switchToTab(listType: MemberListType)
    {
        val index = tabs.indexOfFirst { it.listType == listType }
        if (index < 0 || listType == selectedListType) return
        selectedListType = listType
        showTabTitle()
        controller.reload(MemberQueryOptions.create(listType.filter))
    }

    override fun onBodyScrolledToEnd() = controller.loadMore()

    override fun onSetupComponents()
    {
        selectedListType = getArgumentSafe<MemberListType?>(ARG_LIST_TYPE, null) ?: MemberListType.ALL
        // The filter badge names the tab shown; a tap lists the tabs to pick (MultiClickListener 7).
        val badge = BadgeView(requireContext())
        filterBadge = badge
        badge.setOnClickListener(MultiClickListener(this, badge, 7))
        showTabTitle()
        addHeaderComponent(ViewComponent(badge))
        // "Invite" opens the invite screen for the directory's space (the first commit's IndexedCallback 23).
        addHeaderComponent(ButtonComponent(ButtonModel().apply {
            buttonText = MNString.fromStringRes(R.string.invite)
            onClickHandler = MNConsumer { IndexedCallback(this@SpaceMembersFragment, 23).accept(it) }
        }))
        addBodyComponent(controller.listComponent)
        controller.reload(MemberQueryOptions.create(selectedListType.filter))
    }

    companion object
    {
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_LIST_TYPE = "member_list_type"
        private const val ARG_SEGMENT_ID = "segment_id"
        private const val ARG_SEGMENT_ONLY = "segment_only"

        private fun build(spaceId: Long, listType: MemberListType?, segmentId: Long?, segmentOnly: Boolean) =
            SpaceMembersFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putLong(ARG_SPACE_ID, spaceId)
                    listType?.let { putSerializable(ARG_LIST_TYPE, it) }
                    segmentId?.let { putLong(ARG_SEGMENT_ID, it) }
                    putBoolean(ARG_SEGMENT_ONLY, segmentOnly)
                }
            }

        /** The directory of [space], opened on the tab of [listType] (the first by default). */
        @JvmStatic
        @JvmOverloads
        fun create(space: OwnableSpace, listType: MemberListType? = null): SpaceMembersFragment =
            build(space.id, listType, null, false)

        /** The directory of the current network. */
        @JvmStatic
        fun create(listType: MemberListType?): SpaceMembersFragment = create(Network.current(), listType)

        /** The members of [segment] in [space]; [segmentOnly] hides the other tabs. */
        @JvmStatic
        @JvmOverloads
        fun create(space: OwnableSpace, segment: Segment, segmentOnly: Boolean = false): SpaceMembersFragment =
            build(space.id, null, segment.id, segmentOnly)
    }
}

package com.syrino.android.features.members.screens

import android.os.Bundle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.FullComponentFragment

/**
 * A titled list of the members of a space that match one filter, as opened from a plan or about
 * page ("active members", "hosts and moderators").
 */
class GeneralMembersListFragment : FullComponentFragment()
{
    private val listName: String by lazy { getArgumentSafe(ARG_LIST_NAME, "") }
    private val spaceId: Long by lazy { getArgumentSafe(ARG_SPACE_ID, -1L) }
    private val options: MemberQueryOptions by lazy {
        getArgumentSafe(ARG_OPTIONS, MemberQueryOptions.create(null))
    }

    private val controller by lazy { MembersListController(this, spaceId, options) }

    override fun onBodyScrolledToEnd() = controller.loadMore()

    override fun onSetupComponents()
    {
        addHeaderComponent(TextComponent(TextModel().apply { text = MNString.fromString(listName) }).withDefaultHorizontalMargins())
        addBodyComponent(controller.listComponent)
        controller.reload()
    }

    companion object
    {
        private const val ARG_LIST_NAME = "list_name"
        private const val ARG_SPACE_ID = "space_id"
        private const val ARG_OPTIONS = "options"

        private fun build(listName: String, spaceId: Long, options: MemberQueryOptions) =
            GeneralMembersListFragment().apply {
                arguments = (arguments ?: Bundle()).apply {
                    putString(ARG_LIST_NAME, listName)
                    putLong(ARG_SPACE_ID, spaceId)
                    putSerializable(ARG_OPTIONS, options)
                }
            }

        /** The members of the space [spaceId] matching [options], under [listName]. */
        @JvmStatic
        fun forSpaceMembersFiltered(listName: String, spaceId: Long, options: MemberQueryOptions): GeneralMembersListFragment =
            build(listName, spaceId, options)

        /** The members of a bundle's space [spaceId] matching [options], under [listName]. */
        @JvmStatic
        fun forBundleMembersFiltered(listName: String, spaceId: Long, options: MemberQueryOptions): GeneralMembersListFragment =
            build(listName, spaceId, options)
    }
}

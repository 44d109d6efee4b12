package com.syrino.android.features.members.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.utils.sendNavigationCommand
import timber.log.Timber

/**
 * Binds the pages of a members list into [listComponent], one row (avatar and name) per member,
 * a tap opening the member's profile. [page] is the page to ask for next (members.MembersCallback
 * hands each answer back).
 */
class IconBinder
{
    val listComponent = ContainerComponent(ContainerModel())

    val members: MutableList<MemberData> = mutableListOf()

    /** The next page to load, from 1. */
    var page: Int = 1
        private set

    var hasMore: Boolean = true
        private set

    /** Run after each page, e.g. to show or hide a "show more" button. */
    var onChanged: (() -> Unit)? = null

    fun onPageLoaded(data: ListData<MemberData>)
    {
        page++
        hasMore = data.hasMoreItems()
        val fresh = data.items.filter { member -> members.none { it.id == member.id } }
        members.addAll(fresh)
        fresh.forEach { listComponent.addChild(rowFor(it)) }
        if (listComponent.hasRootView()) listComponent.renderAndPopulate()
        onChanged?.invoke()
    }

    fun onPageFailed(error: CommandError)
    {
        Timber.w("Members page %d could not be loaded: %s", page, error.message)
        onChanged?.invoke()
    }

    private fun rowFor(member: MemberData): MenuItemComponent = MenuItemComponent(MenuItemModel().apply {
        title = member.fullName
        leftAvatar = member.avatarUrl.takeIf { it.isNotBlank() }
        dataTag = member.id
        onClickHandler = MNConsumer<MenuItemModel> { sendNavigationCommand(NavigateToProfile(member.id)) }
    })
}

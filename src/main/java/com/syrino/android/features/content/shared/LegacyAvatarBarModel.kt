package com.syrino.android.features.content.shared

import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The members shown in a presence bar (who is here): one [Item] each, with the object it stands
 * for in [Item.dataTag] (e.g. the MemberData) for the tap listeners.
 */
class LegacyAvatarBarModel : BaseComponentModel<LegacyAvatarBarModel>() {

    /** One avatar of the bar: picture, label, whether the member is online, and what it stands for. */
    class Item(
        val avatarUrl: String,
        val title: String = "",
        val isOnline: Boolean = false,
        val dataTag: Any? = null,
    )

    var items: List<Item> = emptyList()
        private set

    fun setItems(items: List<Item>): LegacyAvatarBarModel = apply { this.items = items.toList() }.markDirty()
}

/*
 * Shows one space as a menu row in the move-post list and passes a tap on to its model, which
 * decides whether the tap counts.
 */
package com.syrino.android.features.content.posts.moving.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.ui.components.MenuItemComponent
import com.syrino.android.ui.components.MenuItemModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

/** A row of the move-post list: the space's avatar and name; a tap picks the space. */
class SpaceListItemComponent(model: SpaceListItemModel) :
    BaseCompositeComponent<SpaceListItemComponent, SpaceListItemModel>(model)
{
    private val row = MenuItemComponent(MenuItemModel().apply {
        // The qualified this points at this component's model; inside apply, a bare this would be
        // the MenuItemModel.
        onClickHandler = MNConsumer { this@SpaceListItemComponent.model.onComponentClicked() }
    })

    override fun onSetupComponents()
    {
        addComponent(row)
    }

    override fun onRenderLayout() {}

    override fun onPopulateView()
    {
        val tag = model.tag
        row.model.title = tag.name.get(rootView)
        // Only a space flagged with an avatar passes on its URL; the others get a null avatar.
        row.model.leftAvatar = tag.avatarUrl.takeIf { tag.hasAvatar }
        row.model.dataTag = tag.id
        row.renderAndPopulate()
    }
}

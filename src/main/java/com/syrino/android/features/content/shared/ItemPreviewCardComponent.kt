package com.syrino.android.features.content.shared

import android.view.View
import app.callbacks6.ActionCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.FlexSpace
import com.syrino.android.app.navigation.commands.NavigateToSpace
import com.syrino.android.databinding.ComponentItemPreviewCardBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.utils.sendNavigationCommand

/**
 * A card previewing an item: image, title and text. A tap runs the model's handler; a space shown
 * with [populateFromSpace] opens on a tap.
 */
class ItemPreviewCardComponent(model: ItemPreviewCardModel) :
    BaseComponent<ItemPreviewCardComponent, ItemPreviewCardModel>(model)
{
    override val layoutResource: Int
        get() = R.layout.component_item_preview_card

    private val b: ComponentItemPreviewCardBinding by AutoComponentViewBinding(this) { ComponentItemPreviewCardBinding.bind(rootView) }

    fun binding(): ComponentItemPreviewCardBinding = b

    override fun onInitializeLayout(view: View)
    {
        view.setOnClickListener { model.signalClick() }
    }

    override fun onPopulateView()
    {
        b.titleTextview.text = model.title
        if (model.imageUrl.isBlank()) b.previewImage.gone() else b.previewImage.apply { visible(); load(model.imageUrl) }
        // ActionCallback's last branch sets the text (HTML first) and the done look.
        ActionCallback(model, this, 13)(b.contentTextview)
    }

    override fun onRenderLayout()
    {
        b.titleTextview.toggleStrikethrough(model.shouldStrikethrough)
        b.titleTextview.alpha = model.alphaFactor
    }

    /** Shows [space]: its name and subtitle; a tap opens it. */
    fun populateFromSpace(space: FlexSpace)
    {
        model.apply {
            title = space.name
            contentText = space.subtitle
            dataTag = space
            onClickHandler = MNConsumer { sendNavigationCommand(NavigateToSpace(space.id)) }
        }.markDirty()
    }

    /** Marks the item done. */
    fun checkItem()
    {
        model.isChecked = true
        model.markDirty()
    }
}

/*
 * Shows a discovery card's prompts as a sideways row of text items that open their links on tap.
 * PromptRowComponent draws rowItems through the one binder registered here. Both scroll hooks
 * report to the same dispatcher: true when a drag happens and false when the row stops.
 */
package com.syrino.android.features.feed.cards.prompt.discovery

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptRowComponent
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import settings.callbacks.CallbackDispatcher

/**
 * A discovery card: places of the network to visit, in a row the member scrolls sideways. While
 * the row scrolls the feed leaves the touches to it (CallbackDispatcher 22).
 */
class DiscoveryCardPromptComponent(model: DiscoveryCardPromptModel) :
    PromptRowComponent<DiscoveryCardPromptComponent, DiscoveryCardPromptModel>(model)
{
    /**
     * This is the card's own read-only list, not a copy.
     */
    override fun rowItems(): List<Any?> = model.cardModel.prompts

    override fun onRegisterBinders(adapter: ComponentAdapter)
    {
        adapter.registerComponentBinder(object : ComponentBinder<PromptData, TextComponent> {
            override fun canBind(data: PromptData): Boolean = true
            override fun createComponent() = TextComponent(TextModel().apply {
                color = MNColor.textPrimaryColor
                maxLines = 3
            }).withHorizontalMarginsRes(R.dimen.margin_16)

            override fun populateComponent(component: TextComponent, data: PromptData)
            {
                // Shows the title, or the text when the title is blank: title "" with text "Groups
                // near you" shows the text, and a non-blank title wins even when text is set.
                component.model.text = MNString.fromString(data.title.ifBlank { data.text })
                component.model.onClickHandler = MNConsumer {
                    // A blank link makes the tap do nothing.
                    if (data.link.isNotBlank()) WebUiNavigator.external(data.link).show()
                }
                component.model.markDirty()
            }

            override fun toString(): String = "Discovery prompt"
        })
    }

    override fun onHorizontalScroll(direction: Int)
    {
        // The direction is dropped; only the scrolling state true is passed.
        CallbackDispatcher(this, 22).accept(true)
    }

    override fun onScrollStopped()
    {
        CallbackDispatcher(this, 22).accept(false)
    }
}

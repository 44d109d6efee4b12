/*
 * Shows an advertisement card's prompts as a sideways row of text items, one per prompt, each
 * opening the prompt's link when tapped. PromptRowComponent takes the row's data from rowItems and
 * the way to draw it from the binder registered in onRegisterBinders. Each bind sets the item's
 * text and a click handler that calls open with that item's prompt. The scroll hooks only pass
 * events on: the drag direction goes to a dispatcher, and the stop goes to a runner.
 */
package com.syrino.android.features.feed.cards.prompt.advertisement

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptRowComponent
import com.syrino.android.features.feed.screens.UiActionRunner
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import settings.callbacks.CallbackDispatcher
import timber.log.Timber

/**
 * An advertisement card: its prompts in a row the member scrolls sideways; a prompt opens its
 * link. A sideways drag keeps the feed from scrolling (CallbackDispatcher 19) until the row
 * rests again (UiActionRunner 17).
 */
class AdvertisementPromptComponent(model: AdvertisementPromptModel) :
    PromptRowComponent<AdvertisementPromptComponent, AdvertisementPromptModel>(model)
{
    /**
     * toList hands the row a fresh list built from the card's prompts.
     */
    override fun rowItems(): List<Any?> = model.cardModel.prompts.toList()

    override fun onRegisterBinders(adapter: ComponentAdapter)
    {
        adapter.registerComponentBinder(object : ComponentBinder<PromptData, TextComponent> {
            // Every PromptData item takes this binder; no case is refused.
            override fun canBind(data: PromptData): Boolean = true
            override fun createComponent() = TextComponent(TextModel().apply {
                color = MNColor.textPrimaryColor
                maxLines = 4
            }).withHorizontalMarginsRes(R.dimen.margin_16)

            override fun populateComponent(component: TextComponent, data: PromptData)
            {
                // Title and text, with blanks dropped, one per line: title "Sale" with text ""
                // gives "Sale", both set give "Sale\nToday", and both blank give an empty string.
                component.model.text = MNString.fromString(listOf(data.title, data.text).filter { it.isNotBlank() }.joinToString("\n"))
                // The handler is set on every bind, so a reused component opens the prompt it now
                // shows.
                component.model.onClickHandler = MNConsumer { open(data) }
                component.model.markDirty()
            }

            override fun toString(): String = "Advertisement prompt"
        })
    }

    private fun open(prompt: PromptData)
    {
        Timber.d("Advertisement prompt [${prompt.id}] (ad ${prompt.advertisementId}) clicked")
        // A blank link only logs the tap.
        if (prompt.link.isNotBlank()) WebUiNavigator.external(prompt.link).show()
    }

    override fun onHorizontalScroll(direction: Int)
    {
        CallbackDispatcher(this, 19).accept(direction)
    }

    override fun onScrollStopped()
    {
        UiActionRunner(this, 17).run()
    }
}

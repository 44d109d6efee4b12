/*
 * Shows a profile prompt set as a sideways row of text items that open their links on tap, and
 * lets prompts leave the set while it is shown. Removal goes through the card's removePrompt, then
 * repopulates the row if its view exists; a SmallIndividualPromptCard is first reduced to its
 * prompt. When the row scrolls, the model's dispatcher hears true; when it stops, it hears false
 * before the runner starts.
 */
package com.syrino.android.features.feed.cards.prompt.profile

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.json.PromptData
import com.syrino.android.features.feed.cards.prompt.PromptRowComponent
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard
import com.syrino.android.features.feed.screens.UiActionRunner
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import settings.callbacks.CallbackDispatcher

/**
 * A set of profile prompts in a row the member scrolls sideways; each opens where it is
 * answered. The screen hears when the row scrolls (CallbackDispatcher 27) and takes its touches
 * back when it rests (UiActionRunner 20).
 */
class ProfilePromptSetContainerComponent(model: ProfilePromptSetContainerModel) :
    PromptRowComponent<ProfilePromptSetContainerComponent, ProfilePromptSetContainerModel>(model)
{
    /**
     * This is a copy of the card's mutable list, so removePrompt later edits the card's list, not
     * this one.
     */
    override fun rowItems(): List<Any?> = model.cardModel.prompts.toList()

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
                // Title and text are joined by a newline with blanks dropped; when both are blank
                // the item is empty.
                component.model.text = MNString.fromString(listOf(data.title, data.text).filter { it.isNotBlank() }.joinToString("\n"))
                component.model.onClickHandler = MNConsumer {
                    if (data.link.isNotBlank()) WebUiNavigator.external(data.link).show()
                }
                component.model.markDirty()
            }

            override fun toString(): String = "Profile prompt"
        })
    }

    /** Takes [prompt] out of the set and the row. */
    fun dynamicRemovePrompt(prompt: PromptData)
    {
        // removePrompt drops every prompt with that id and reports whether any went. An unknown id
        // changes nothing and skips the repopulate, as does a component with no view yet.
        if (model.cardModel.removePrompt(prompt.id) && hasRootView()) populateView()
    }

    /** An answered prompt card leaves the set (ActionRouter 8). */
    fun dynamicRemovePrompt(card: SmallIndividualPromptCard)
    {
        dynamicRemovePrompt(card.model.prompt)
    }

    override fun onHorizontalScroll(direction: Int)
    {
        CallbackDispatcher(model, 27).accept(true)
    }

    override fun onScrollStopped()
    {
        // The false state goes out before the runner runs.
        CallbackDispatcher(model, 27).accept(false)
        UiActionRunner(this, 20).run()
    }
}

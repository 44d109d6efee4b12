package com.syrino.android.features.feed.cards.prompt.profile.base

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/**
 * The base of the cards that ask the member for one part of their profile (a bio, an
 * introduction, where they are): the prompt's title and text; a tap runs [onPromptClicked],
 * which opens the screen where the member answers ([launchPromptFragment]).
 */
abstract class IndividualPromptCard<C : IndividualPromptCard<C>>(model: IndividualPromptModel) :
    BaseCompositeComponent<C, IndividualPromptModel>(model)
{
    protected val titleText = TextComponent(TextModel().apply {
        styleResourceId = R.style.BodyBoldTypography
        color = MNColor.textPrimaryColor
    }).withHorizontalMarginsRes(R.dimen.margin_16)

    protected val bodyText = TextComponent(TextModel().apply {
        color = MNColor.textPrimaryColor
    }).withHorizontalMarginsRes(R.dimen.margin_16)

    /** The card was tapped. */
    abstract fun onPromptClicked()

    override fun onSetupComponents()
    {
        addComponent(titleText)
        addComponent(bodyText)
    }

    override fun onRenderLayout()
    {
        rootView.alpha = if (model.isInTransition) 0.5f else 1f
    }

    override fun onPopulateView()
    {
        val prompt = model.prompt
        titleText.model.text = MNString.fromString(prompt.title)
        titleText.model.onClickHandler = MNConsumer { onPromptClicked() }
        bodyText.model.text = MNString.fromString(prompt.text)
        bodyText.model.onClickHandler = MNConsumer { onPromptClicked() }
        titleText.renderAndPopulate()
        bodyText.renderAndPopulate()
    }

    /** Opens [fragment], where the member answers the prompt. */
    fun launchPromptFragment(fragment: MBFragment)
    {
        Timber.d("Profile prompt [${model.prompt.id}]: opening ${fragment.javaClass.simpleName}")
        fragment.show()
    }

    /** Starts the card's "done" transition. */
    fun startTransition()
    {
        model.isInTransition = true
        if (hasRootView()) renderLayout()
    }
}

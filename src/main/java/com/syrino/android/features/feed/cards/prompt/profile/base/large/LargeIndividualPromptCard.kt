package com.syrino.android.features.feed.cards.prompt.profile.base.large

import android.view.View
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptCard
import com.syrino.android.features.feed.cards.prompt.profile.base.IndividualPromptModel

/** A profile prompt shown on its own, full width, in an individual prompt container. */
abstract class LargeIndividualPromptCard(model: IndividualPromptModel) :
    IndividualPromptCard<LargeIndividualPromptCard>(model)
{
    /** The line under the title once the prompt is answered. */
    open val completeSubtitle: MNString
        get() = MNString.fromString(model.prompt.text)

    /** A second, text-only action offered once the prompt is answered; none by default. */
    open val completeSecondaryAction: ActionWithTitle?
        get() = null

    /** The line under the title while the prompt waits for an answer. */
    open val incompleteSubtitle: MNString
        get() = MNString.fromString(model.prompt.text)

    open val incompleteSubtitleTextColor: MNColor
        get() = MNColor.textSecondaryColor

    /** A second action offered while unanswered: by default "Not now", which hides the card. */
    open val incompleteSecondaryAction: ActionWithTitle?
        get() = ActionWithTitle(R.string.not_now, MNAction {
            model.gone()
            if (hasRootView()) rootView.visibility = View.GONE
        })

    /** Ends the "done" transition; the card shows its normal state again. */
    fun clearTransitionState()
    {
        model.isInTransition = false
        if (hasRootView()) renderLayout()
    }
}

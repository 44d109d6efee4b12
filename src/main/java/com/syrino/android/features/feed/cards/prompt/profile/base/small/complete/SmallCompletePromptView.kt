package com.syrino.android.features.feed.cards.prompt.profile.base.small.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import app.consumers.ActionRouter
import com.syrino.android.databinding.ViewSmallCompletePromptBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.small.SmallIndividualPromptCard

/**
 * What a small profile prompt turns into once the member answered it: the prompt's title with a
 * note that it is done, over its progress row (ViewBinder 0 fills it). A tap (or
 * [handleComplete]) lets the card leave its set.
 */
class SmallCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs)
{
    val binding: ViewSmallCompletePromptBinding =
        ViewSmallCompletePromptBinding.inflate(LayoutInflater.from(context), this, true)

    /** The card this view completes; null until [populateFromPrompt]. */
    var promptCard: SmallIndividualPromptCard? = null
        private set

    init
    {
        orientation = VERTICAL
        setOnClickListener { handleComplete(this) }
    }

    /** Shows [card]'s prompt as answered. */
    fun populateFromPrompt(card: SmallIndividualPromptCard)
    {
        promptCard = card
        binding.smallCompleteTitle.text = card.model.prompt.title
    }

    companion object
    {
        /** The completed card leaves its set (ActionRouter 8). */
        @JvmStatic
        fun handleComplete(view: SmallCompletePromptView)
        {
            val card = view.promptCard ?: return
            ActionRouter(card, 8).run()
        }
    }
}

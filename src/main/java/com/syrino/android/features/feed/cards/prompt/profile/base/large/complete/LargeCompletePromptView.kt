package com.syrino.android.features.feed.cards.prompt.profile.base.large.complete

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.databinding.ViewLargeCompletePromptBinding
import com.syrino.android.features.feed.cards.prompt.profile.base.large.LargeIndividualPromptCard

/**
 * What a full-width profile prompt shows once answered: the prompt's title and how much of the
 * profile is now complete (the progress row DeferredValue 14 fills).
 */
class LargeCompletePromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
{
    val binding: ViewLargeCompletePromptBinding =
        ViewLargeCompletePromptBinding.inflate(LayoutInflater.from(context), this, true)

    /** Shows [card]'s prompt as answered, with [progressPercent] of the profile complete. */
    fun populateFromPrompt(card: LargeIndividualPromptCard, progressPercent: Int)
    {
        binding.completeTitle.text = card.model.prompt.title
        binding.builderCompleteImageView.promptProgressBar.max = 100
        binding.builderCompleteImageView.promptProgressBar.progress = progressPercent.coerceIn(0, 100)
    }
}

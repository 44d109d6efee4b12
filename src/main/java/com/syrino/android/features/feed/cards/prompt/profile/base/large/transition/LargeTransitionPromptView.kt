package com.syrino.android.features.feed.cards.prompt.profile.base.large.transition

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.syrino.android.databinding.ViewLargeTransitionPromptBinding

/**
 * Shown between an answered full-width prompt and the next one: a bar that fills while the
 * answer is saved (DeferredValue 21 fills it from the prompt's progress).
 */
class LargeTransitionPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs)
{
    val binding: ViewLargeTransitionPromptBinding =
        ViewLargeTransitionPromptBinding.inflate(LayoutInflater.from(context), this, true)

    fun setProgress(percent: Int)
    {
        binding.transitionProgressBar.max = 100
        binding.transitionProgressBar.progress = percent.coerceIn(0, 100)
    }
}

package com.syrino.android.features.hashtags.models

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.ui.lambdas.SwitchLambda
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.features.hashtags.usecases.GetHighlightedHashtagsUseCase
import com.syrino.android.features.search.HighlightedHashtags

/** The hashtags tab of a space: the space's highlighted hashtags, loaded page by page. */
class HashtabModel(
    val space: OwnableSpace,
    private val getHighlightedHashtags: GetHighlightedHashtagsUseCase,
) : ViewModel()
{
    class Factory(
        private val space: OwnableSpace,
        private val getHighlightedHashtags: GetHighlightedHashtagsUseCase,
    ) : ViewModelProvider.Factory
    {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T = HashtabModel(space, getHighlightedHashtags) as T
    }

    /** The highlighted hashtags of [space], paged as the app config says. */
    val highlightedHashtags: HighlightedHashtags by lazy {
        SwitchLambda(getHighlightedHashtags, this, 14).invoke() as HighlightedHashtags
    }
}

/*
 * Gives paged loading of highlighted hashtags one suspending entry point. The implementation
 * passes the space id and paginator to HashtagsService.getHighlightedHashtags and returns its
 * SimpleResult as it is, errors included.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.service.HashtagsService
import com.syrino.android.features.search.data.HighlightedHashtagData

/** One page of the hashtags that space [spaceId] highlights. */
interface GetHighlightedHashtagsUseCase {
    /**
     * It suspends, so it runs inside a coroutine, as in HashtabFragment's lifecycleScope.
     */
    suspend operator fun invoke(
        spaceId: Long,
        paginator: Paginator
    ): SimpleResult<MutableList<HighlightedHashtagData>, CommandError>
}

/**
 * HashtabFragment builds it around a new HashtagsServiceImpl for each view model factory.
 */
class GetHighlightedHashtagsUseCaseImpl(
    private val hashtagsService: HashtagsService
) : GetHighlightedHashtagsUseCase {
    override suspend fun invoke(
        spaceId: Long,
        paginator: Paginator
    ): SimpleResult<MutableList<HighlightedHashtagData>, CommandError> =
        hashtagsService.getHighlightedHashtags(spaceId, paginator)
}

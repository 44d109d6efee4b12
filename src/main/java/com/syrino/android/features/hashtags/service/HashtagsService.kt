/*
 * Declares the server's hashtag calls. The suggestion lookups, getHashtags and requestHashtags,
 * take an onSuccess and onError pair instead of returning a value. The highlighted hashtags are
 * fetched by a suspending call that returns a SimpleResult holding either the list or a
 * CommandError.
 */
package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.data.HighlightedHashtagData

/** Hashtag suggestions while typing, and the hashtags a space highlights. */
interface HashtagsService {

    /**
     * GetHashtagsUseCaseImpl passes searchTerm here with its leading '#' characters already
     * removed.
     */
    fun getHashtags(
        spaceId: Long,
        searchTerm: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<MutableList<HashtagData>>,
        onError: MNConsumer<CommandError>,
    )

    /**
     * It has to be called from a coroutine. The paginator decides which page of the space's
     * highlighted hashtags is returned.
     */
    suspend fun getHighlightedHashtags(
        spaceId: Long,
        paginator: Paginator
    ): SimpleResult<MutableList<HighlightedHashtagData>, CommandError>

    /** Like [getHashtags], with the whole [text] typed so far for suggestions that fit it. */
    fun requestHashtags(
        spaceId: Long,
        searchTerm: String,
        text: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<MutableList<HashtagData>>,
        onError: MNConsumer<CommandError>,
    )
}

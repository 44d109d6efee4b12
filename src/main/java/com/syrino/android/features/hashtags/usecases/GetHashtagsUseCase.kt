/*
 * Puts the suggestion lookup behind an invokable interface, so a caller such as HashtagAdapter
 * writes getHashtags(...) like a function call. The implementation changes only the search term
 * and forwards the space id, the target entity type and field, and both callbacks to
 * HashtagsService.getHashtags unchanged.
 */
package com.syrino.android.features.hashtags.usecases

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.hashtags.service.HashtagsService

/** The hashtags of a space that start with what the member typed, for the suggestion list. */
interface GetHashtagsUseCase
{
    // As an operator, it lets an instance be called directly with these arguments.
    operator fun invoke(
        spaceId: Long,
        searchTerm: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<MutableList<HashtagData>>,
        onError: MNConsumer<CommandError>,
    )
}

class GetHashtagsUseCaseImpl(private val service: HashtagsService) : GetHashtagsUseCase
{
    // trimStart removes every leading '#': "##ne" is sent as "ne", and a term made only of '#' is
    // sent as an empty string.
    override fun invoke(
        spaceId: Long,
        searchTerm: String,
        targetEntityType: HashtagEntityType,
        targetField: HashtagField,
        onSuccess: MNConsumer<MutableList<HashtagData>>,
        onError: MNConsumer<CommandError>,
    ) = service.getHashtags(spaceId, searchTerm.trimStart('#'), targetEntityType, targetField, onSuccess, onError)
}

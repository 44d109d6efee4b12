/*
 * Implements HashtagsService by forwarding each call to NetworkPresenter, passing the main
 * activity from MBApplication as the first argument. getHashtags and requestHashtags hand results
 * straight to the caller's MNConsumer callbacks. getHighlightedHashtags instead suspends until one
 * of the presenter's callbacks completes a CompletableDeferred, and returns a SimpleResult holding
 * either the list or the CommandError. The class holds no state.
 */
package com.syrino.android.features.hashtags.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.query.Paginator
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.search.data.HighlightedHashtagData
import kotlinx.coroutines.CompletableDeferred

class HashtagsServiceImpl : HashtagsService {

  override fun getHashtags(
    spaceId: Long,
    searchTerm: String,
    targetEntityType: HashtagEntityType,
    targetField: HashtagField,
    onSuccess: MNConsumer<MutableList<HashtagData>>,
    onError: MNConsumer<CommandError>,
  ) {
    // The presenter takes the search term before the space id, the reverse of this method's
    // parameter order; each lambda forwards the delivered value to the matching consumer.
    NetworkPresenter.getHashtags(
      MBApplication.getMainActivity(),
      searchTerm,
      spaceId,
      targetEntityType,
      targetField,
      { onSuccess.accept(it) },
      { onError.accept(it) }
    )
  }

  override suspend fun getHighlightedHashtags(
    spaceId: Long,
    paginator: Paginator
  ): SimpleResult<MutableList<HighlightedHashtagData>, CommandError> {
    // Whichever callback fires first completes the deferred; any later complete call returns false
    // and is ignored, so the result is never overwritten.
    val result = CompletableDeferred<SimpleResult<MutableList<HighlightedHashtagData>, CommandError>>()
    // Bridge the callback-based request into a suspending result
    NetworkPresenter.getHighlightedHashtags(
      MBApplication.getMainActivity(),
      spaceId,
      paginator.buildQueryMap(),
      { result.complete(SimpleResult.success(it)) },
      { result.complete(SimpleResult.failure(it)) }
    )
    // Suspends the caller until a callback fires; if neither ever fires, this does not return
    // unless the calling coroutine is cancelled.
    return result.await()
  }

  override fun requestHashtags(
    spaceId: Long,
    searchTerm: String,
    text: String,
    targetEntityType: HashtagEntityType,
    targetField: HashtagField,
    onSuccess: MNConsumer<MutableList<HashtagData>>,
    onError: MNConsumer<CommandError>,
  ) {
    // Like getHashtags, but also sends text, placed between the search term and the space id.
    NetworkPresenter.requestHashtags(
      MBApplication.getMainActivity(),
      searchTerm,
      text,
      spaceId,
      targetEntityType,
      targetField,
      { onSuccess.accept(it) },
      { onError.accept(it) }
    )
  }
}

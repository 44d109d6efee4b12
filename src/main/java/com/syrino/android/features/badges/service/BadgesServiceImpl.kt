package com.syrino.android.features.badges.service

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

/** Turns the NetworkPresenter's badge requests into suspend calls that answer a SimpleResult. */
class BadgesServiceImpl : BadgesService {

    override suspend fun getMemberBadges(
        memberId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<SegmentData>, CommandError> {
        Timber.d("Fetching badges of user %d (field %d), page %d", memberId, customFieldId, page)
        val deferred = CompletableDeferred<SimpleResult<ListData<SegmentData>, CommandError>>()
        NetworkPresenter.getMemberCustomFieldSegments(
            MBApplication.getMainActivity(),
            memberId,
            customFieldId,
            page,
            perPage,
            MNConsumer<ListData<SegmentData>> { result -> deferred.complete(SimpleResult.Success(result)) },
            MNConsumer<CommandError> { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        return deferred.await()
    }

    override suspend fun getBadge(badgeId: Long): SimpleResult<SegmentData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<SegmentData, CommandError>>()
        NetworkPresenter.getSegment(
            MBApplication.getMainActivity(),
            badgeId,
            MNConsumer<SegmentData> { result -> deferred.complete(SimpleResult.Success(result)) },
            MNConsumer<CommandError> { error -> deferred.complete(SimpleResult.Failure(error)) }
        )
        return deferred.await()
    }
}

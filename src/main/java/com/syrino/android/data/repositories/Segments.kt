package com.syrino.android.data.repositories

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.space.SegmentData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.badges.service.BadgesService
import kotlinx.coroutines.CompletableDeferred

/**
 * Custom-field segments (a member's answers to a segment field, badges among them) as suspend
 * calls. Badges are the segments of the network's badge field, so this is also a [BadgesService].
 */
object Segments : BadgesService
{
    /** One page of the segments [memberId] holds in custom field [customFieldId]. */
    suspend fun getCustomFieldSegments(
        memberId: Long,
        customFieldId: Long,
        page: Int,
        perPage: Int,
    ): SimpleResult<ListData<SegmentData>, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<ListData<SegmentData>, CommandError>>()
        NetworkPresenter.getMemberCustomFieldSegments(
            MBApplication.getMainActivity(),
            memberId,
            customFieldId,
            page,
            perPage,
            MNConsumer<ListData<SegmentData>> { deferred.complete(SimpleResult.Success(it)) },
            MNConsumer<CommandError> { deferred.complete(SimpleResult.Failure(it)) }
        )
        return deferred.await()
    }

    override suspend fun getMemberBadges(memberId: Long, customFieldId: Long, page: Int, perPage: Int) =
        getCustomFieldSegments(memberId, customFieldId, page, perPage)

    override suspend fun getBadge(badgeId: Long): SimpleResult<SegmentData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<SegmentData, CommandError>>()
        NetworkPresenter.getSegment(
            MBApplication.getMainActivity(),
            badgeId,
            MNConsumer<SegmentData> { deferred.complete(SimpleResult.Success(it)) },
            MNConsumer<CommandError> { deferred.complete(SimpleResult.Failure(it)) }
        )
        return deferred.await()
    }
}

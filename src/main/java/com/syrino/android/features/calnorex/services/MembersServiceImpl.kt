/*
 * Turns the callback-based member requests of NetworkPresenter into suspend functions. Each call
 * creates a CompletableDeferred, completes it with Success from the success callback or with
 * Failure from the error callback, and then awaits it.
 */
package com.syrino.android.features.calnorex.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber

class MembersServiceImpl : MembersService {
    override suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError> {
        val deferred = CompletableDeferred<SimpleResult<MemberData, CommandError>>()
        NetworkPresenter.getMember(
            MBApplication.getMainActivity(),
            memberId,
            { result -> deferred.complete(SimpleResult.Success(result)) },
            { result -> deferred.complete(SimpleResult.Failure(result)) }
        )
        // Suspends until one callback fires; only the first completion counts, because complete on
        // a deferred that is already completed returns false.
        return deferred.await()
    }

    override suspend fun getSimilarMembers(memberId: Long, perPage: Int): SimpleResult<ListData<MemberData>, CommandError> {
        Timber.d("Fetching Similar Members for user $memberId...")

        val deferred = CompletableDeferred<SimpleResult<ListData<MemberData>, CommandError>>()
        // Always asks for the first page, so callers get at most perPage similar members.
        NetworkPresenter.getSimilarMembers(
            memberId = memberId,
            page = 1,
            perPage = perPage,
            onSuccess = { result -> deferred.complete(SimpleResult.Success(result)) },
            onError = { result -> deferred.complete(SimpleResult.Failure(result)) }
        )
        return deferred.await()
    }
}

package com.syrino.android.features.calnorex.usecases

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.calnorex.services.MembersService

/** The members most like member [memberId] (up to [count]), as [membersService] finds them. */
class GetSimilarMembersUseCaseImpl(private val membersService: MembersService)
{
    suspend operator fun invoke(memberId: Long, count: Int): SimpleResult<ListData<MemberData>, CommandError> =
        membersService.getSimilarMembers(memberId, count)
}

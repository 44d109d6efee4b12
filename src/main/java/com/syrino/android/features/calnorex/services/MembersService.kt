package com.syrino.android.features.calnorex.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.result.SimpleResult

/** Member look-ups as suspend calls that answer a result instead of throwing. */
interface MembersService
{
    suspend fun getMember(memberId: Long): SimpleResult<MemberData, CommandError>

    /** The first [perPage] members most like [memberId]. */
    suspend fun getSimilarMembers(memberId: Long, perPage: Int): SimpleResult<ListData<MemberData>, CommandError>
}

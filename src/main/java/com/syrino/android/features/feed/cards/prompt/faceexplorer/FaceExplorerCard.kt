package com.syrino.android.features.feed.cards.prompt.faceexplorer

import com.syrino.android.data.json.FeedData
import com.syrino.android.data.json.MemberData
import com.syrino.android.features.feed.models.FeedCard

/** A feed card of members' faces to explore; a face opens that member's profile. */
class FaceExplorerCard(feedData: FeedData, val users: List<MemberData>) : FeedCard(feedData)
{
    private companion object
    {
        private const val serialVersionUID = 1L
    }
}

package com.syrino.android.app.analytics.video

import com.syrino.android.app.analytics.Action
import com.syrino.android.app.analytics.AnalyticsEventModel
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.data.models.VideoSource

/**
 * A video started playing: the video's asset (its URL when it has no asset) on the post that holds
 * it, in the post's space.
 */
class ViewVideoAnalyticsEventModel(source: VideoSource) : AnalyticsEventModel(
    EVENT_NAME,
    Action.VIEW,
    ObjectType.VIDEO,
    if (source.hasExternalAsset) source.externalAssetId.toString() else source.url,
    ObjectType.POST.takeIf { source.postId >= 0 },
    source.postId.takeIf { it >= 0 }?.toString(),
)
{
    init
    {
        if (source.spaceId >= 0) contextSpaceId = source.spaceId
    }

    companion object
    {
        const val EVENT_NAME = "view_video"
    }
}

package com.syrino.android.app.analytics.live

import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType

/**
 * A tap on the preview of a live space in the global live gallery; [event] tells whether the
 * preview was collapsed or expanded.
 */
class ClickGlobalLivestreamPreviewEventModel(liveSpaceId: Long, event: ClickEvent) :
    ClickAnalyticsEventModel(event, ObjectType.SPACE, liveSpaceId.toString())

package com.syrino.android.features.live.logging.body

import com.google.gson.annotations.SerializedName

/** The server answered a request to bring an attendee on stage. */
class ApiResponsePromotionSentBody : LivestreamDebugBody("api_response_promotion_sent")
{
    @SerializedName("attendee_id") var attendeeId: Long = -1
}

package com.syrino.android.app.realtime.constants

/** How a realtime channel is subscribed: private channels need auth, presence ones also track members. */
enum class PusherSubscriptionType
{
    PRIVATE,
    PRESENCE,
}

package com.syrino.android.app.analytics

/** What an analytics event is about, as the event log expects it in `properties.object.type`. */
enum class ObjectType(val type: String)
{
    BUTTON("button"),
    MEMBER_FUNNEL("member_funnel"),
    MODAL("modal"),
    NETWORK("network"),
    POST("post"),
    SHARE("share"),
    SPACE("space"),
    USER("user"),
    VIDEO("video"),
}

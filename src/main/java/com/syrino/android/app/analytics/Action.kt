package com.syrino.android.app.analytics

/** The verb of an analytics event, as the event log expects it in `properties.action`. */
enum class Action(val action: String)
{
    CLICK("click"),
    VIEW("view"),
    SHARE("share"),
}

package com.syrino.android.features.search.components

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.BadgeStyle
import com.syrino.android.ui.views.BadgeView

// The badges of search result rows: the result's type, the space it is in and the live marker.

/** The result type's badge ("Article", "Event", ...): its title, outlined in [color]. */
fun BadgeView.setCustomTypeTagTypeBadge(title: String, color: MNColor)
{
    setFgColor(color)
    setStyle(BadgeStyle.BORDER)
    setTitle(title)
}

/** A plain badge showing [text]. */
fun BadgeView.setText(text: String)
{
    setTitle(text)
}

/** The red "Live" badge of an event happening now. */
fun BadgeView.setLive()
{
    setBgColor(MNColor.fromColorRes(R.color.red))
    setFgColor(MNColor.white)
    setStyle(BadgeStyle.FILLED)
    setTitle(context.getString(R.string.live))
}

/** A plain badge showing [text] in the badge's context. */
fun BadgeView.setText(text: MNString)
{
    setTitle(text.get(context))
}

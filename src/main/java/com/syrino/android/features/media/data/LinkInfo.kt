package com.syrino.android.features.media.data

import java.io.Serializable

/** A link tapped in text; hashtags are links into the app's search, counted apart. */
class LinkInfo(
    val url: String,
    val isHashtagDeeplink: Boolean = false,
) : Serializable
{
    override fun toString(): String = "LinkInfo($url, hashtag=$isHashtagDeeplink)"
}

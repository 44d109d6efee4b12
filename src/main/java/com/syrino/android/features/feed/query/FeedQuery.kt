package com.syrino.android.features.feed.query

import java.io.Serializable

/** What a feed instance asks the server for; [generateKey] names the instance in the feed cache. */
abstract class FeedQuery : Serializable
{
    abstract fun generateKey(): String
}

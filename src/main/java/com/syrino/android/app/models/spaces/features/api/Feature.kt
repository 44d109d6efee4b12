package com.syrino.android.app.models.spaces.features.api

/** A feature (tab) of a network or flex space: feed, events, members, discovery, course ... */
interface Feature
{
    /** The id of the space the feature belongs to. */
    val parentId: Long
}

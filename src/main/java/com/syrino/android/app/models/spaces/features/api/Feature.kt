package com.syrino.android.app.models.spaces.features.api

import java.io.Serializable

/** A feature (tab) of a network or flex space: feed, events, members, discovery, course ... */
interface Feature : Serializable
{
    /** The id of the space the feature belongs to. */
    val parentId: Long
}

package com.syrino.android.app.models.spaces.api

/** A group of members of a network, e.g. everyone who gave one answer to a custom field. */
interface Segment : NonOwnableSpace
{
    val title: String
}

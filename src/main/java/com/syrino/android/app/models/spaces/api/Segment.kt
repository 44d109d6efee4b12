package com.syrino.android.app.models.spaces.api

import com.syrino.android.features.customfields.constants.ResponseType

/** A group of members of a network, e.g. everyone who gave one answer to a custom field. */
interface Segment : NonOwnableSpace
{
    val title: String

    /** How members answer the custom field the segment is cut from; null when the server gave none. */
    val responseType: ResponseType?
}

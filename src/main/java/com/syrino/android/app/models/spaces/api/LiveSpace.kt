package com.syrino.android.app.models.spaces.api

/** A live stream room inside a flex space or network. */
interface LiveSpace : Space
{
    /** The id of the user who started the stream. */
    fun getCreatorId(): Long
}

package com.syrino.android.app.models.spaces.api

import com.syrino.android.data.json.ThemeData


/** A space that belongs to an ownable one, e.g. a segment of a network. */
interface NonOwnableSpace : Space
{
    /** A non-ownable space shows in the colours of the current network. */
    val theme: ThemeData get() = Network.current().theme

    companion object
    {
        @JvmField
        val EMPTY: NonOwnableSpace = object : NonOwnableSpace {
            override fun getId(): Long = -1
            override fun getName(): String = ""
        }
    }
}

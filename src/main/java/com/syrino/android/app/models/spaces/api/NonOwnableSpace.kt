package com.syrino.android.app.models.spaces.api


/** A space that belongs to an ownable one, e.g. a segment of a network. */
interface NonOwnableSpace : Space
{
    companion object
    {
        @JvmField
        val EMPTY: NonOwnableSpace = object : NonOwnableSpace {
            override fun getId(): Long = -1
            override fun getName(): String = ""
        }
    }
}

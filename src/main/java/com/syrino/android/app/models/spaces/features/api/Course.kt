package com.syrino.android.app.models.spaces.features.api

/** The course feature: the space's lessons and the user's progress through them. */
interface Course : Feature
{
    companion object
    {
        /** The course of no space. */
        @JvmField
        val EMPTY: Course = object : Course {
            override val parentId: Long get() = -1
        }
    }
}

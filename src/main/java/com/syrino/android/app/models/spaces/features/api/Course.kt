package com.syrino.android.app.models.spaces.features.api

import com.syrino.android.data.json.SiloData

/** The course feature: the space's lessons and the user's progress through them. */
interface Course : Feature
{
    /** The space's word for posts of [promptType] (e.g. "lesson"); blank when the space names none. */
    fun getPostSiloPart(promptType: String?, part: SiloData.SiloPart): String = ""

    companion object
    {
        /** The course of no space. */
        @JvmField
        val EMPTY: Course = object : Course {
            override val parentId: Long get() = -1
        }
    }
}

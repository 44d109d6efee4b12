package com.syrino.android.app.models.spaces.features.api

/** The chat feature: the space's group conversation. */
interface Chat : Feature
{
    /** Whether the space has its chat turned on. */
    val isEnabled: Boolean

    /** The chat's name as the space shows it. */
    val name: String
}

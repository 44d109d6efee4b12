package com.syrino.android.app.models.spaces.features.api

import kotlinx.coroutines.flow.StateFlow

/** The space page feature: a tab showing one post of the space as a page of its own. */
interface SpacePage : Feature
{
    /** The id of the post the page shows. */
    val id: StateFlow<Long>
}

package com.syrino.android.app.models.spaces.features.api

import kotlinx.coroutines.flow.StateFlow

/** The event page feature: a tab showing one event post of the space as a page of its own. */
interface EventPage : Feature
{
    /** The id of the event post the page shows. */
    val id: StateFlow<Long>
}

/*
 * An event page tab, equal to another when both belong to the same space and show the same post.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.EventPage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The event page of space [parentId], showing event post [postId]. */
class EventPageImpl(override val parentId: Long, postId: Long) : EventPage
{
    // equals and hashCode read id.value when called, not the postId given at construction.
    override val id: StateFlow<Long> = MutableStateFlow(postId)

    override fun equals(other: Any?): Boolean = other is EventPageImpl && other.parentId == parentId && other.id.value == id.value
    override fun hashCode(): Int = 31 * parentId.hashCode() + id.value.hashCode()
}

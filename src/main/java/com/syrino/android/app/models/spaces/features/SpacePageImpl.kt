/*
 * A space page tab, equal to another when both belong to the same space and show the same post.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.SpacePage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The space page of space [parentId], showing post [postId]. */
class SpacePageImpl(override val parentId: Long, postId: Long) : SpacePage
{
    // equals and hashCode read id.value when called, not the postId given at construction.
    override val id: StateFlow<Long> = MutableStateFlow(postId)

    override fun equals(other: Any?): Boolean = other is SpacePageImpl && other.parentId == parentId && other.id.value == id.value
    override fun hashCode(): Int = 31 * parentId.hashCode() + id.value.hashCode()
}

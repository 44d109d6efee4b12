/*
 * A space's member directory tab; one per space, so equality goes by parentId alone.
 */
package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.features.api.MemberList

/** The member directory of space [parentId]. */
class MemberListImpl(override val parentId: Long) : MemberList
{
    override fun equals(other: Any?): Boolean = other is MemberListImpl && other.parentId == parentId
    override fun hashCode(): Int = parentId.hashCode()
}

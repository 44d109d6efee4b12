package com.syrino.android.features.flexspaces.api

import android.os.Bundle
import com.syrino.android.app.models.spaces.api.FlexSpace
import java.io.Serializable

/**
 * A named group of flex spaces in the network's drawer. Collections the app has seen are kept by
 * id, so a screen opened with only the id ("collection_id" argument) gets the full collection.
 */
class FlexSpaceCollection(
    val id: Long,
    val name: String,
    val spaceIds: List<Long> = emptyList(),
    private val visibleToMembers: Boolean = true,
) : Serializable
{
    /** The collection's spaces that are known. */
    val flexSpaces: List<FlexSpace>
        get() = spaceIds.map { FlexSpace.get(it) }.filter { it.isValid }

    /** Whether the user is a member of one of the collection's spaces. */
    val userHasJoinedAnySpace: Boolean
        get() = flexSpaces.any { it.isMember }

    /** False for a collection only its hosts see. */
    fun isVisibleToMembers(): Boolean = visibleToMembers

    /** The galleries and spaces the collection's screen lists; loaded when first read. */
    @Transient
    private var sourceValue: FlexSpaceCollectionSource? = null

    val source: FlexSpaceCollectionSource
        get() = sourceValue ?: FlexSpaceCollectionSource(id).also { sourceValue = it }

    override fun equals(other: Any?): Boolean = other is FlexSpaceCollection && other.id == id

    override fun hashCode(): Int = id.hashCode()

    companion object
    {
        const val ARG_COLLECTION_ID = "collection_id"

        private val known = mutableMapOf<Long, FlexSpaceCollection>()

        /** Remembers [collections], replacing what was known under their ids. */
        @JvmStatic
        fun register(collections: Iterable<FlexSpaceCollection>)
        {
            synchronized(known) { collections.forEach { known[it.id] = it } }
        }

        @JvmStatic
        fun get(id: Long): FlexSpaceCollection? = synchronized(known) { known[id] }

        /**
         * The collection named by the "collection_id" argument; one the app has not seen yet
         * comes back with that id and no name or spaces, until it is loaded.
         */
        @JvmStatic
        fun from(arguments: Bundle?): FlexSpaceCollection
        {
            val id = arguments?.getLong(ARG_COLLECTION_ID, -1L) ?: -1L
            return get(id) ?: FlexSpaceCollection(id, "")
        }
    }
}

/*
 * Holds a collection-reorganized event parsed from JSON: the collection id and a map of ids to
 * positions, treated as empty while the id is negative.
 */
package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class CollectionReorganizedEventData : JsonData()
{
    @SerializedName("spaces_collection_id")
    var collectionId: Long = -1L

    @SerializedName("position_map")
    var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean
    {
        return collectionId < 0L
    }
}

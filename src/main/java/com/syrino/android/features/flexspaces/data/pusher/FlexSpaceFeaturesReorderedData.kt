/*
 * Holds a features-reordered event for one space, parsed from JSON: its id, type string and
 * id-to-position map, treated as empty while the id stays negative.
 */
package com.syrino.android.features.flexspaces.data.pusher

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.JsonData

class FlexSpaceFeaturesReorderedData : JsonData()
{
    @SerializedName("id")
    var spaceId: Long = -1L

    @SerializedName("type")
    var spaceType: String = ""

    @SerializedName("position_map")
    var positionMap: Map<Long, Int> = emptyMap()

    override fun isEmpty(): Boolean
    {
        return spaceId < 0L
    }
}

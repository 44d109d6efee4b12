package com.syrino.android.app.network.body

import com.google.gson.annotations.SerializedName

/**
 * Asks for hashtags that fit the text being written: [query] is the tag typed so far, [text] the
 * whole text it is typed in, [targetEntityType] and [targetField] what the text belongs to.
 */
class HashtagRequestBody(
    @SerializedName("query") val query: String,
    @SerializedName("text") val text: String,
    @SerializedName("space_id") val spaceId: Long,
    @SerializedName("target_entity_type") val targetEntityType: String,
    @SerializedName("target_field") val targetField: String,
)

/*
 * Describes one gift transaction read from JSON: its id, gift definition, user and sender, message
 * and creation time string, on top of what TargetableData carries.
 */
package com.syrino.android.features.gamification.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.TargetableData
import com.syrino.android.extensions.empty

class GiftTransactionData : TargetableData() {
    @SerializedName("id")
    var id: Long = -1L

    @SerializedName("gift_definition")
    var giftDefinition = GiftDefinitionData()

    @SerializedName("user")
    var user: PersonThinData = PersonThinData()

    @SerializedName("sender")
    var sender: PersonThinData = PersonThinData()

    @SerializedName("message")
    var message: String = String.empty()

    @SerializedName("created_at")
    var createdAt: String = String.empty()

    /**
     * Only the id decides emptiness: the default -1 marks it empty, while an id of 0 or above
     * counts as present even if every other field is blank.
     */
    override fun isEmpty(): Boolean {
        return id <= -1L
    }
}

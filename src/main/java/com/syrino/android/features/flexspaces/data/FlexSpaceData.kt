package com.syrino.android.features.flexspaces.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.space.OwnableSpaceData
import com.syrino.android.extensions.empty

/** A space of the network, as the server sends it. */
open class FlexSpaceData : OwnableSpaceData() {
    @SerializedName("subtitle")
    var subtitle: String = String.empty()

    @SerializedName("avatar_image_url")
    var avatarImageUrl: String = String.empty()
}

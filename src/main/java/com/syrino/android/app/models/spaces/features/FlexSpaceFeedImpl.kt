package com.syrino.android.app.models.spaces.features

import com.syrino.android.app.models.spaces.FlexSpaceImpl
import com.syrino.android.features.flexspaces.data.FlexSpaceData

/** The feed of [space]; it lives as long as the space object, across reloads of its data. */
class FlexSpaceFeedImpl(private val space: FlexSpaceImpl) : BaseFeedImpl(space.id)
{
    override val data: FlexSpaceData get() = space.data
}

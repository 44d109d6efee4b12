package com.syrino.android.app.navigation.builders

import com.syrino.android.app.models.spaces.api.Space
import java.io.Serializable

/**
 * What the about screen of space [spaceId] is opened with: the space, once loaded (a space with a
 * course also has its supplemental course data fetched before the screen shows).
 */
class SpaceAboutNavigationBuilder(val spaceId: Long) : Serializable
{
    /** The loaded space; null until the load came back. */
    var space: Space? = null

    val isLoaded: Boolean
        get() = space != null

    override fun toString(): String = "SpaceAboutNavigationBuilder(spaceId=$spaceId, loaded=$isLoaded)"
}

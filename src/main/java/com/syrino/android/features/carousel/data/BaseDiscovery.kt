package com.syrino.android.features.carousel.data

import java.io.Serializable

/**
 * What a discovery carousel shows cards of, with the link its "more" button opens (a deep link to
 * the full list); blank when there is no more to see.
 */
abstract class BaseDiscovery : Serializable
{
    abstract val moreLink: String
}

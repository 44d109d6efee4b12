package com.syrino.android.features.carousel.data

/** A carousel shown for its cards alone: it names no discovery and has no "more" link. */
class DiscoveryEmpty : BaseDiscovery()
{
    override val moreLink: String
        get() = ""
}

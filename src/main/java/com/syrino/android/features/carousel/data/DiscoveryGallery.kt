package com.syrino.android.features.carousel.data

import com.google.gson.annotations.SerializedName
import com.syrino.android.data.json.SearchResultData

/** A titled carousel of search results (a gallery row of a collection), with its "more" link. */
class DiscoveryGallery : BaseDiscovery()
{
    @SerializedName("title") var title: String = ""
    @SerializedName("more_link") var link: String = ""
    @SerializedName("items") var items: List<SearchResultData> = emptyList()

    override val moreLink: String
        get() = link
}

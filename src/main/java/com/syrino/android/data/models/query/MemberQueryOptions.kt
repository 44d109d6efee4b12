package com.syrino.android.data.models.query

import java.io.Serializable

/**
 * Filters for a member list request. filter names a server-side member filter such as
 * "hosts_moderators"; a blank filter lists everyone.
 */
class MemberQueryOptions private constructor(val filter: String) : Serializable
{
    var searchTerm: String = ""
        private set

    fun withSearchTerm(term: String): MemberQueryOptions
    {
        searchTerm = term
        return this
    }

    /**
     * The options as request query parameters; blank values are left out.
     */
    fun toQueryMap(): Map<String, String>
    {
        val map = LinkedHashMap<String, String>()
        if (filter.isNotBlank()) map["filter"] = filter
        if (searchTerm.isNotBlank()) map["query"] = searchTerm
        return map
    }

    companion object
    {
        @JvmStatic
        fun create(filter: String?): MemberQueryOptions = MemberQueryOptions(filter.orEmpty())
    }
}

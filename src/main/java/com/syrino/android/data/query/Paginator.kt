package com.syrino.android.data.query

/**
 * Says which page of a list to ask for, as the query parameters of the request.
 */
interface Paginator
{
    fun buildQueryMap(): Map<String, String>
}

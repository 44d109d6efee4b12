package com.syrino.android.data.contracts

/**
 * A pageable list filtered by a search term.
 */
interface SearcheableIndexablePageableModel<T> : IndexablePageableModel<T>
{
    var searchTerm: String
}

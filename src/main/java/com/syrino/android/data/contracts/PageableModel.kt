package com.syrino.android.data.contracts

/**
 * A list that loads its items a page at a time; a direction it can't page in has no strategy.
 */
interface PageableModel
{
    val nextPageLoadStrategy: PageLoadStrategy?
    val previousPageLoadStrategy: PageLoadStrategy?

    fun clear()
}

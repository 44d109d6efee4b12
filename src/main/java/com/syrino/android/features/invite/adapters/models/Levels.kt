package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.features.invite.data.AmbassadorLevel

/** The ambassador levels of a network, all known up front, so there is nothing to page. */
class Levels private constructor() : ListIndexablePageableModel<AmbassadorLevel>() {
    override val nextPageLoadStrategy: PageLoadStrategy? = null
    override val previousPageLoadStrategy: PageLoadStrategy? = null

    override fun getItemId(item: AmbassadorLevel): String = item.id.toString()

    companion object {
        /** The levels in the order given; callers pass them lowest first. */
        @JvmStatic
        fun create(levels: List<AmbassadorLevel>): Levels = Levels().apply { items.addAll(levels) }
    }
}

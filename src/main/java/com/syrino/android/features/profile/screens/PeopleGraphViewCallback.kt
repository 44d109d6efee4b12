package com.syrino.android.features.profile.screens

import android.content.Context
import com.syrino.android.features.calnorex.components.PeopleGraphComponent

/**
 * Hosts a [PeopleGraphComponent] in Compose: kind 0 makes its view for the context given, any
 * other kind redraws it from its model after layout and on recomposition.
 */
class PeopleGraphViewCallback(
    private val component: PeopleGraphComponent,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> component.createView(p1 as Context)
        else -> {
            component.populateView()
            Unit
        }
    }
}

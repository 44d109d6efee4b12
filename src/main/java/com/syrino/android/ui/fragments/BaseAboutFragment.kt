package com.syrino.android.ui.fragments

import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.LegacyButtonComponent

/**
 * Base of the about screens of a space (a network or a space in it): the space shown and the
 * action button that joins it, requests access or shows the pending request.
 */
abstract class BaseAboutFragment : BaseInfoFragment() {

    /** The space this screen presents. */
    abstract val space: OwnableSpace

    /** Joins, requests access or shows that a request is pending, as [updateAccessState] sets it. */
    abstract val actionButton: LegacyButtonComponent

    /** Redraws the action button (and what depends on it) for the viewer's access to [space]. */
    abstract fun updateAccessState()

    companion object {
        /** The argument that holds the id of the space shown. */
        const val ARG_SPACE_ID = "space_id"
    }
}

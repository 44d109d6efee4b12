package com.syrino.android.features.flexspaces.fragments

import com.syrino.android.app.messages.Message
import com.syrino.android.features.flexspaces.api.FlexSpaceCollection
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.webui.screens.WebFragment
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

/** Asks to open the settings of [collection] (name, order of its spaces) for a host. */
data class ShowEditCollectionModal(val collection: FlexSpaceCollection) : Message
{
    /** Opens the collection's settings page over the current screen. */
    fun show()
    {
        WebFragment.create(WebUiNavigator.inNetwork().manageCollection(collection)).show()
    }
}

/** Carries out [action] for this screen. */
fun MBFragment.dispatch(action: ShowEditCollectionModal)
{
    if (!isAdded) return
    Timber.d("Editing collection %d", action.collection.id)
    action.show()
}
